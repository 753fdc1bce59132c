/*
 * Holds an AssistServiceStatus and answers whether assist is active by asking that status.
 */
package app.core.assist.ui.service;

import com.jw.devassist.ui.services.assist.AssistServiceStatus;

import app.core.assist.ui.service.binding.ContextBinder;

public class ServiceHolder {
    private AssistServiceStatus service;

    public ServiceHolder(AssistServiceStatus service, ContextBinder contextBinder) {
        this.service = service;
    }

    public AssistServiceStatus getService() { return service; }

    public boolean isServiceEnabled() {
        // The status is asked on each call rather than cached, so the answer follows its current
        // state.
        return getService().isAssistActive();
    }
}

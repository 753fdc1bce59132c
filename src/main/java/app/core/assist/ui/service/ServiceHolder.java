package app.core.assist.ui.service;

import com.jw.devassist.ui.services.assist.AssistService2;

import app.core.assist.ui.service.binding.ContextBinder;

public class ServiceHolder {
    private AssistService2 service;

    public ServiceHolder(AssistService2 service, ContextBinder contextBinder) {
        this.service = service;
    }

    public AssistService2 getService() { return service; }

    /**
     * Needs the service passed to the constructor to be non-null.
     */
    public boolean isServiceEnabled() {
        return getService().isAssistActive();
    }
}

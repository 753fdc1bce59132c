/*
 * Records in the private "intro" preferences whether the intro was consumed: release stores true,
 * and isActive reports that flag, reading false until it has been stored.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import billing.connection.Handle;

public class IntroPrefs implements Handle
{
    private SharedPreferences prefs;

    public IntroPrefs(Context context)
    {
        this.prefs = context.getSharedPreferences("intro", Context.MODE_PRIVATE);
    }

    @Override
    public void release()
    {
        this.prefs.edit().putBoolean("isIntroConsumed", true).apply();
    }

    @Override
    public boolean isActive()
    {
        return this.prefs.getBoolean("isIntroConsumed", false);
    }
}

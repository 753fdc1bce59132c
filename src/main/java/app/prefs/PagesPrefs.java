/*
 * Caches the selected assistant page and a free-mode unlocked page with its unlock time in the
 * private "pages" preferences. Every value is written as a string through encodeValue and read
 * back through decodeValue, both delegating to StringCipher. Each load returns null instead of
 * throwing when a key is missing or a value cannot be decoded or parsed.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.StringCipher;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.assistant.pages.AssistantPages.Page;
import com.jw.devassist.domain.assistant.pages.AssistantStorage;
import com.jw.devassist.domain.assistant.pages.UnlockedPage;
import com.jw.devassist.domain.assistant.pages.UnlockedPageRecord;

/**
 * Caches the selected and the unlocked assistant pages.
 */
public class PagesPrefs implements AssistantStorage
{
    private static final String logTag = "f";
    
    private SharedPreferences prefs;
    private Context context;

    public PagesPrefs(Context context)
    {
        this.context = context;
        this.prefs = context.getSharedPreferences("pages", Context.MODE_PRIVATE);
    }

    @Override
    public Page loadSelectedPage()
    {
        try
        {
            // If decoding yields null or a name that is no Page constant, Page.valueOf throws and
            // the catch below returns null, the same result as a missing key.
            Page page = hasKey("selectedPage") ? Page.valueOf(decodeValue(prefs.getString("selectedPage",
                    null))) : null;
            Logger.d(logTag, "getSelectedPage: loaded: " + page);
            return page;
        }
        catch (Exception e)
        {
            Logger.e(logTag, "failed to load cached selected assist page", e);
            return null;
        }
    }

    @Override
    public void saveSelectedPage(Page page)
    {
        Logger.d(logTag, "saveSelectedPage: saving: " + page);
        
        // A null page throws here, since its name is taken before encoding.
        prefs.edit().putString("selectedPage", encodeValue(page.name())).apply();
    }

    /**
     * Performs all operations that are required whenever a value is read from the prefs.
     * 
     * @param value The value to process.
     * @return The processed value.
     */
    private String decodeValue(String value)
    {
        return StringCipher.decryptOrNull(context, value, null);
    }

    /**
     * Encodes a value for storing it permanently.
     * 
     * @param value The value to store
     * @return The altered value
     */
    private String encodeValue(String value)
    {
        return StringCipher.encryptOrPlain(context, value, null);
    }

    @Override
    public void saveUnlockedPage(UnlockedPage unlockedPage)
    {
        Logger.d(logTag, "saveUnlockedPage: saving: " + unlockedPage);
        
        // Page and unlock time go into one editor, so they are applied together and this writer
        // never leaves only one of the two keys behind.
        prefs.edit().putString("freeModeUnlockedPage", encodeValue(unlockedPage.getPage().name())).putString("freeModeUnlockedTimeSinceBoot", encodeValue(Long
                .toString(unlockedPage.getUnlockTime()))).apply();
    }

    @Override
    public UnlockedPageRecord loadUnlockedPage(long timeSinceBoot)
    {
        try
        {
            if (hasKey("freeModeUnlockedPage") && hasKey("freeModeUnlockedTimeSinceBoot"))
            {
                Page page = Page.valueOf(decodeValue(prefs.getString("freeModeUnlockedPage",
                        null)));
                // Long.parseLong throws on a null or non-numeric decoded value, which the catch
                // turns into null.
                long unlockTime = Long.parseLong(decodeValue(prefs.getString("freeModeUnlockedTimeSinceBoot",
                        null)));

                UnlockedPageRecord loaded = new UnlockedPageRecord(page, unlockTime);
                // The record is adjusted against the caller's current time since boot before it is
                // returned.
                loaded.clampUnlockTime(timeSinceBoot);
                Logger.d(logTag, "getUnlockedPage: loaded: " + loaded);
                return loaded;
            }
            else
            {
                // Either key missing counts as no unlocked page.
                Logger.e(logTag, "failed to load cached unlocked assist page");
                return null;
            }
        }
        catch (Exception e)
        {
            Logger.e(logTag, "failed to load cached unlocked assist page", e);
            return null;
        }
    }

    private boolean hasKey(String key)
    {
        return prefs.contains(key);
    }
}

package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.StringCipher;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.license.LicenseStatus;
import com.jw.devassist.domain.license.LicenseStorage;
import com.jw.devassist.domain.license.LicenseType;

import java.util.Date;

/**
 * Exposes caching logic for basic license informations.
 */
public class LicensePrefs implements LicenseStorage
{
    private static final String logTag = "e";

    private SharedPreferences prefs;
    private Context context;

    public LicensePrefs(Context context)
    {
        this.context = context;

        this.prefs = context.getSharedPreferences("license", Context.MODE_PRIVATE);
    }

    /**
     * Returns the cached last status value.
     *
     * @return NotKnownYet if unknown, Invalid if it could not be loaded, else the status value.
     */
    private LicenseType readStatus()
    {
        // A value that decodes to null makes valueOf throw, which lands in the catch and yields
        // Invalid.
        try
        {
            return hasKey("status") ? LicenseType.valueOf(decodeValue(prefs.getString("status",
                    null))) : LicenseType.NotKnownYet;
        }
        catch (Exception e)
        {
            Logger.e(logTag, "failed to load cached license", e);
            return LicenseType.Invalid;
        }
    }

    /**
     * Returns the cached last prepaid remain value.
     *
     * @return null if unknown, else the remain value.
     */
    private Integer readRemain()
    {
        // Any decode or parse failure is treated the same as an absent value.
        try
        {
            return hasKey("remain") ? Integer.valueOf(decodeValue(prefs.getString("remain",
                    null))) : null;
        }
        catch (Exception e)
        {
            Logger.e(logTag, "failed to load cached expiry date", e);
            return null;
        }
    }

    /**
     * Returns the cached last expiry value.
     *
     * @return null if unknown, else the expiry date.
     */
    private Date readExpiry()
    {
        // Stored as epoch milliseconds, the value of Date.getTime(), so it is read back through
        // Long.
        try
        {
            return hasKey("expiry") ? new Date(Long.valueOf(decodeValue(prefs.getString("expiry",
                    null)))) : null;
        }
        catch (Exception e)
        {
            Logger.e(logTag, "failed to load cached expiry date", e);
            return null;
        }
    }

    /**
     * Returns the cached last renewing state.
     *
     * @return false if unknown, else the renewing state.
     */
    private boolean readRenews()
    {
        // Boolean.valueOf returns false for null or any text other than "true", so a failed decode
        // reads as false.
        try
        {
            return hasKey("renews") ? Boolean.valueOf(decodeValue(prefs.getString("renews",
                    null))) : false;
        }
        catch (Exception e)
        {
            Logger.e(logTag, "failed to load cached renewing state", e);
            return false;
        }
    }

    /**
     * Saves the latest license status/revalidation result to caches.
     */
    @Override
    public void saveLicense(LicenseStatus licenseStatus)
    {
        if (licenseStatus == null)
        {
            prefs.edit().remove("status").remove("expiry").remove("remain").remove("renews").apply();
        }
        else
        {
            String status = licenseStatus.getLicenseType().name();
            // Optional fields become null here and are passed through encodeValue as null.
            String expiry = licenseStatus.getExpiryDate() != null ? Long.toString(licenseStatus.getExpiryDate()
                    .getTime()) : null;
            String remain = licenseStatus.getDaysRemain() != null ? Integer.toString(licenseStatus.getDaysRemain()) : null;
            String renewing = Boolean.toString(licenseStatus.isRenewing());

            // All four keys go into one editor so they are applied together.
            prefs.edit().putString("status", encodeValue(status)).putString("expiry", encodeValue(expiry)).putString("remain", encodeValue(remain)).putString("renews", encodeValue(renewing)).apply();
        }
    }

    @Override
    public boolean isWarningShown()
    {
        // Absent or unreadable values report false.
        try
        {
            return hasKey("evaluation_reminder_consumed") ? Boolean.valueOf(decodeValue(prefs.getString("evaluation_reminder_consumed",
                    null))) : false;
        }
        catch (Exception e)
        {
            Logger.e(logTag, "failed to load if the evaluation reminder has been consumed", e);
            return false;
        }
    }
    /**
     * Only ever writes true; nothing here resets it.
     */
    @Override
    public void showPurchaseScreen()
    {
        prefs.edit().putString("evaluation_intro_consumed", encodeValue(Boolean
                .toString(true))).apply();
    }

    /**
     * Sets the same key that isWarningShown reads.
     */
    @Override
    public void showManageSubscriptionScreen()
    {
        prefs.edit().putString("evaluation_reminder_consumed", encodeValue(Boolean
                .toString(true))).apply();
    }

    @Override
    public boolean isEvaluationOfferShown()
    {
        try
        {
            return hasKey("evaluation_intro_consumed") ? Boolean.valueOf(decodeValue(prefs.getString("evaluation_intro_consumed",
                    null))) : false;
        }
        catch (Exception e)
        {
            Logger.e(logTag, "failed to load if the evaluation intro has been consumed", e);
            return false;
        }
    }

    /**
     * Returns the last cached license informations.
     */
    @Override
    public LicenseStatus getLicense()
    {
        // Each field falls back on its own, so a partly unreadable cache still yields a status.
        return new LicenseStatus(readStatus(), readExpiry(), readRemain(), readRenews());
    }

    /**
     * Performs all operations that are required whenever a value is read from the prefs.
     *
     * @param value The value to process.
     * @return The processed value.
     */
    private String decodeValue(String value)
    {
        // Every stored value goes through StringCipher, so all reads must decode with the same
        // context.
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

    /**
     * Saves the time since boot of the last license refresh.
     *
     * @param timeSinceBoot - time since boot.
     */
    @Override
    public void setLastRefreshTime(Long timeSinceBoot)
    {
        // null removes the key, so getLastRefreshTime then returns null.
        if (timeSinceBoot != null)
        {
            prefs.edit().putString("refresh", encodeValue(Long.toString(timeSinceBoot))).apply();
        }
        else
        {
            prefs.edit().remove("refresh").apply();
        }
    }

    @Override
    public Long getLastRefreshTime()
    {
        try
        {
            // Any decode or parse failure is reported as no known refresh time.
            return hasKey("refresh") ? Long.valueOf(decodeValue(prefs.getString("refresh", null))) : null;
        }
        catch (Exception e)
        {
            Logger.e(logTag, "failed to load cached latest refresh time since boot", e);
            return null;
        }
    }

    private boolean hasKey(String key)
    {
        return prefs.contains(key);
    }
}

/*
 * Loads a fixed set of spoken-number clips into one SoundPool under text names such as "1", "1.5",
 * "30" and "30之外", then plays a clip by name. init reads the stored app language, falling back to
 * the system locale, and picks the English or Mandarin set. Each set goes through load, which
 * stores the pool's sound ID in ringtoneIds. play looks the name up, starts the clip and records
 * the name and stream ID that stop uses. Calls must run as construct, init, then play and stop as
 * needed, with release last, since release discards the pool.
 */
package com.ralnotec.beaparty.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.sp.AppSp;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SoundPoolHelper {

    /**
     * Created in the constructor and set to null by release; load, play and stop all use it
     * without a null check, so none of them may run after release.
     */
    private SoundPool soundPool;
    /**
     * Maps each registered name to the sound ID returned by SoundPool.load; play only starts names
     * present here, so an unknown name is silently ignored.
     */
    private Map<String, Integer> ringtoneIds;
    /**
     * Name of the clip started by the last successful play lookup, cleared by stop; stop treats it
     * as the flag for whether anything is playing.
     */
    private String mCurrentPlayRingtoneName;
    /**
     * Stream ID returned by the latest SoundPool.play; only one is kept, so a new play replaces it
     * and stop can only halt the most recent clip.
     */
    private int mCurrentStreamID;


    public SoundPoolHelper() {
        // The first argument caps simultaneous streams at 59, the same as the number of names each
        // set registers (ten for 1 to 1.9, ten for 2 to 2.9, eight for 3 to 10, ten for 0 to 0.9,
        // twenty for 11 to 30, plus 30之外); the last argument is the sample-rate quality, 0 being
        // the default.
        soundPool = new SoundPool(59, AudioManager.STREAM_MUSIC, 0);
        ringtoneIds = new HashMap<>();
    }

    /**
     * Chooses a clip set from the stored language setting and returns this helper once every clip
     * of that set has been queued for loading. Only a system locale with language zh and country
     * CN, or a stored value matching none of the listed cases, leads to Mandarin; every other path
     * ends in the English set. For example, zh_TW and fr_FR both end up English, and zh_CN gets
     * Mandarin.
     */
    public SoundPoolHelper init(Context context) {
        String appLang = AppSp.getInstance(context).getAppLang("langChangeFollowSystem");
        switch (appLang) {
            case "langChangeFollowSystem":
                Locale locale = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N on, the first entry of the user's locale list is used, which
                    // is the top preferred language; older releases only have the single default
                    // locale.
                    locale = LocaleList.getDefault().get(0);
                } else {
                    locale = Locale.getDefault();
                }
                // Locale.equals compares language, country and variant, so Locale.ENGLISH matches
                // only a plain "en" locale with no country; en_US fails this test but still
                // reaches English through the fall-through below.
                if (Locale.ENGLISH.equals(locale) || Locale.JAPAN.equals(locale)) {
                    return initWithEn(context);
                } else if (locale.getLanguage().equals("zh")) {
                    // Chinese locales outside mainland China, such as zh_TW or zh_HK, return the
                    // English set here rather than falling through.
                    if (locale.getCountry().equals("CN")) {
                        return initWithMandarin(context);
                    } else return initWithEn(context);
                }
                // other system languages fall through to English
            case "langChangeEn":
            case "langChangeJP":
            case "langChangeZHrTW":
            case "langChangeZHrHK":
                // The Japanese, Taiwan and Hong Kong choices also use the English set.
                return initWithEn(context);
            default:
                // Any other stored value, including a Mandarin choice or an unrecognised string,
                // loads the Mandarin set.
                return initWithMandarin(context);
        }
    }

    private SoundPoolHelper initWithHK(Context context) {
        return load(context, "1", R.raw.ringtone_1_hk)

                .load(context, "1.1", R.raw.ringtone_1_1_hk)
                .load(context, "1.2", R.raw.ringtone_1_2_hk)
                .load(context, "1.3", R.raw.ringtone_1_3_hk)
                .load(context, "1.4", R.raw.ringtone_1_4_hk)
                .load(context, "1.5", R.raw.ringtone_1_5_hk)
                .load(context, "1.6", R.raw.ringtone_1_6_hk)
                .load(context, "1.7", R.raw.ringtone_1_7_hk)
                .load(context, "1.8", R.raw.ringtone_1_8_hk)
                .load(context, "1.9", R.raw.ringtone_1_9_hk)

                .load(context, "2", R.raw.ringtone_2_hk)

                .load(context, "2.1", R.raw.ringtone_2_1_hk)
                .load(context, "2.2", R.raw.ringtone_2_2_hk)
                .load(context, "2.3", R.raw.ringtone_2_3_hk)
                .load(context, "2.4", R.raw.ringtone_2_4_hk)
                .load(context, "2.5", R.raw.ringtone_2_5_hk)
                .load(context, "2.6", R.raw.ringtone_2_6_hk)
                .load(context, "2.7", R.raw.ringtone_2_7_hk)
                .load(context, "2.8", R.raw.ringtone_2_8_hk)
                .load(context, "2.9", R.raw.ringtone_2_9_hk)

                .load(context, "3", R.raw.ringtone_3_hk)
                .load(context, "4", R.raw.ringtone_4_hk)
                .load(context, "5", R.raw.ringtone_5_hk)
                .load(context, "6", R.raw.ringtone_6_hk)
                .load(context, "7", R.raw.ringtone_7_hk)
                .load(context, "8", R.raw.ringtone_8_hk)
                .load(context, "9", R.raw.ringtone_9_hk)
                .load(context, "10", R.raw.ringtone_10_hk)

                .load(context, "0", R.raw.ringtone_0_hk)
                .load(context, "0.1", R.raw.ringtone_0_1_hk)
                .load(context, "0.2", R.raw.ringtone_0_2_hk)
                .load(context, "0.3", R.raw.ringtone_0_3_hk)
                .load(context, "0.4", R.raw.ringtone_0_4_hk)
                .load(context, "0.5", R.raw.ringtone_0_5_hk)
                .load(context, "0.6", R.raw.ringtone_0_6_hk)
                .load(context, "0.7", R.raw.ringtone_0_7_hk)
                .load(context, "0.8", R.raw.ringtone_0_8_hk)
                .load(context, "0.9", R.raw.ringtone_0_9_hk)

                .load(context, "11", R.raw.ringtone_11_hk)
                .load(context, "12", R.raw.ringtone_12_hk)
                .load(context, "13", R.raw.ringtone_13_hk)
                .load(context, "14", R.raw.ringtone_14_hk)
                .load(context, "15", R.raw.ringtone_15_hk)
                .load(context, "16", R.raw.ringtone_16_hk)
                .load(context, "17", R.raw.ringtone_17_hk)
                .load(context, "18", R.raw.ringtone_18_hk)
                .load(context, "19", R.raw.ringtone_19_hk)
                .load(context, "20", R.raw.ringtone_20_hk)
                .load(context, "21", R.raw.ringtone_21_hk)
                .load(context, "22", R.raw.ringtone_22_hk)
                .load(context, "23", R.raw.ringtone_23_hk)
                .load(context, "24", R.raw.ringtone_24_hk)
                .load(context, "25", R.raw.ringtone_25_hk)
                .load(context, "26", R.raw.ringtone_26_hk)
                .load(context, "27", R.raw.ringtone_27_hk)
                .load(context, "28", R.raw.ringtone_28_hk)
                .load(context, "29", R.raw.ringtone_29_hk)
                .load(context, "30", R.raw.ringtone_30_hk)

                .load(context, "30之外", R.raw.ringtone_31_hk);
    }

    private SoundPoolHelper initWithEn(Context context) {
        // Each load returns this, so the chain registers the clips in order and the last call's
        // return is the fully populated helper.
        return load(context, "1", R.raw.ringtone_1_en)

                .load(context, "1.1", R.raw.ringtone_1_1_en)
                .load(context, "1.2", R.raw.ringtone_1_2_en)
                .load(context, "1.3", R.raw.ringtone_1_3_en)
                .load(context, "1.4", R.raw.ringtone_1_4_en)
                .load(context, "1.5", R.raw.ringtone_1_5_en)
                .load(context, "1.6", R.raw.ringtone_1_6_en)
                .load(context, "1.7", R.raw.ringtone_1_7_en)
                .load(context, "1.8", R.raw.ringtone_1_8_en)
                .load(context, "1.9", R.raw.ringtone_1_9_en)

                .load(context, "2", R.raw.ringtone_2_en)

                .load(context, "2.1", R.raw.ringtone_2_1_en)
                .load(context, "2.2", R.raw.ringtone_2_2_en)
                .load(context, "2.3", R.raw.ringtone_2_3_en)
                .load(context, "2.4", R.raw.ringtone_2_4_en)
                .load(context, "2.5", R.raw.ringtone_2_5_en)
                .load(context, "2.6", R.raw.ringtone_2_6_en)
                .load(context, "2.7", R.raw.ringtone_2_7_en)
                .load(context, "2.8", R.raw.ringtone_2_8_en)
                .load(context, "2.9", R.raw.ringtone_2_9_en)

                .load(context, "3", R.raw.ringtone_3_en)
                .load(context, "4", R.raw.ringtone_4_en)
                .load(context, "5", R.raw.ringtone_5_en)
                .load(context, "6", R.raw.ringtone_6_en)
                .load(context, "7", R.raw.ringtone_7_en)
                .load(context, "8", R.raw.ringtone_8_en)
                .load(context, "9", R.raw.ringtone_9_en)
                .load(context, "10", R.raw.ringtone_10_en)

                .load(context, "0", R.raw.ringtone_0_en)
                .load(context, "0.1", R.raw.ringtone_0_1_en)
                .load(context, "0.2", R.raw.ringtone_0_2_en)
                .load(context, "0.3", R.raw.ringtone_0_3_en)
                .load(context, "0.4", R.raw.ringtone_0_4_en)
                .load(context, "0.5", R.raw.ringtone_0_5_en)
                .load(context, "0.6", R.raw.ringtone_0_6_en)
                .load(context, "0.7", R.raw.ringtone_0_7_en)
                .load(context, "0.8", R.raw.ringtone_0_8_en)
                .load(context, "0.9", R.raw.ringtone_0_9_en)

                .load(context, "11", R.raw.ringtone_11_en)
                .load(context, "12", R.raw.ringtone_12_en)
                .load(context, "13", R.raw.ringtone_13_en)
                .load(context, "14", R.raw.ringtone_14_en)
                .load(context, "15", R.raw.ringtone_15_en)
                .load(context, "16", R.raw.ringtone_16_en)
                .load(context, "17", R.raw.ringtone_17_en)
                .load(context, "18", R.raw.ringtone_18_en)
                .load(context, "19", R.raw.ringtone_19_en)
                .load(context, "20", R.raw.ringtone_20_en)
                .load(context, "21", R.raw.ringtone_21_en)
                .load(context, "22", R.raw.ringtone_22_en)
                .load(context, "23", R.raw.ringtone_23_en)
                .load(context, "24", R.raw.ringtone_24_en)
                .load(context, "25", R.raw.ringtone_25_en)
                .load(context, "26", R.raw.ringtone_26_en)
                .load(context, "27", R.raw.ringtone_27_en)
                .load(context, "28", R.raw.ringtone_28_en)
                .load(context, "29", R.raw.ringtone_29_en)
                .load(context, "30", R.raw.ringtone_30_en)

                .load(context, "30之外", R.raw.ringtone_31_en);
    }

    /**
     * Zero is registered here as "0", as in the English and HK sets. play() looks names up by
     * exact text, so play("0") finds this set's zero sample.
     */
    private SoundPoolHelper initWithMandarin(Context context) {
        // Registers the same names as the English set, so play behaves the same whichever set init
        // picked.
        return load(context, "1", R.raw.ringtone_1_cn)

                .load(context, "1.1", R.raw.ringtone_1_1_cn)
                .load(context, "1.2", R.raw.ringtone_1_2_cn)
                .load(context, "1.3", R.raw.ringtone_1_3_cn)
                .load(context, "1.4", R.raw.ringtone_1_4_cn)
                .load(context, "1.5", R.raw.ringtone_1_5_cn)
                .load(context, "1.6", R.raw.ringtone_1_6_cn)
                .load(context, "1.7", R.raw.ringtone_1_7_cn)
                .load(context, "1.8", R.raw.ringtone_1_8_cn)
                .load(context, "1.9", R.raw.ringtone_1_9_cn)

                .load(context, "2", R.raw.ringtone_2_cn)

                .load(context, "2.1", R.raw.ringtone_2_1_cn)
                .load(context, "2.2", R.raw.ringtone_2_2_cn)
                .load(context, "2.3", R.raw.ringtone_2_3_cn)
                .load(context, "2.4", R.raw.ringtone_2_4_cn)
                .load(context, "2.5", R.raw.ringtone_2_5_cn)
                .load(context, "2.6", R.raw.ringtone_2_6_cn)
                .load(context, "2.7", R.raw.ringtone_2_7_cn)
                .load(context, "2.8", R.raw.ringtone_2_8_cn)
                .load(context, "2.9", R.raw.ringtone_2_9_cn)

                .load(context, "3", R.raw.ringtone_3_cn)
                .load(context, "4", R.raw.ringtone_4_cn)
                .load(context, "5", R.raw.ringtone_5_cn)
                .load(context, "6", R.raw.ringtone_6_cn)
                .load(context, "7", R.raw.ringtone_7_cn)
                .load(context, "8", R.raw.ringtone_8_cn)
                .load(context, "9", R.raw.ringtone_9_cn)
                .load(context, "10", R.raw.ringtone_10_cn)

                .load(context, "0", R.raw.ringtone_0_cn)
                .load(context, "0.1", R.raw.ringtone_0_1_cn)
                .load(context, "0.2", R.raw.ringtone_0_2_cn)
                .load(context, "0.3", R.raw.ringtone_0_3_cn)
                .load(context, "0.4", R.raw.ringtone_0_4_cn)
                .load(context, "0.5", R.raw.ringtone_0_5_cn)
                .load(context, "0.6", R.raw.ringtone_0_6_cn)
                .load(context, "0.7", R.raw.ringtone_0_7_cn)
                .load(context, "0.8", R.raw.ringtone_0_8_cn)
                .load(context, "0.9", R.raw.ringtone_0_9_cn)

                .load(context, "11", R.raw.ringtone_11_cn)
                .load(context, "12", R.raw.ringtone_12_cn)
                .load(context, "13", R.raw.ringtone_13_cn)
                .load(context, "14", R.raw.ringtone_14_cn)
                .load(context, "15", R.raw.ringtone_15_cn)
                .load(context, "16", R.raw.ringtone_16_cn)
                .load(context, "17", R.raw.ringtone_17_cn)
                .load(context, "18", R.raw.ringtone_18_cn)
                .load(context, "19", R.raw.ringtone_19_cn)
                .load(context, "20", R.raw.ringtone_20_cn)
                .load(context, "21", R.raw.ringtone_21_cn)
                .load(context, "22", R.raw.ringtone_22_cn)
                .load(context, "23", R.raw.ringtone_23_cn)
                .load(context, "24", R.raw.ringtone_24_cn)
                .load(context, "25", R.raw.ringtone_25_cn)
                .load(context, "26", R.raw.ringtone_26_cn)
                .load(context, "27", R.raw.ringtone_27_cn)
                .load(context, "28", R.raw.ringtone_28_cn)
                .load(context, "29", R.raw.ringtone_29_cn)
                .load(context, "30", R.raw.ringtone_30_cn)


                .load(context, "30之外", R.raw.ringtone_31_cn);
    }


    /**
     * Queues the raw resource for decoding in the pool and maps the name to the returned sound ID.
     * SoundPool.load returns before decoding finishes, so a play issued straight after may produce
     * no sound. Registering a name twice replaces its map entry, while the earlier sample stays
     * loaded in the pool. Returns this so calls can be chained.
     */
    public SoundPoolHelper load(Context context, @NonNull String ringtoneName, @RawRes int resId) {
        ringtoneIds.put(ringtoneName, soundPool.load(context, resId, 1));
        return this;
    }

    public void play(@NonNull String ringtoneName) {
        // The name must parse as a number: anything above 30 is played as 30之外, so "31" or "45.5"
        // both use that clip, while "30" keeps its own. A non-numeric name, including 30之外 itself,
        // throws NumberFormatException before any lookup.
        if (Double.parseDouble(ringtoneName) > 30) {
            ringtoneName = "30之外";
        }
        // The lookup uses the exact text, not the parsed number, so "1.0" or "05" are not found
        // and nothing plays, even though they parse to registered values.
        if (ringtoneIds.containsKey(ringtoneName)) {
            LogUtils.tag("SoundPoolHelper").d("开始播放：" + ringtoneName);
            mCurrentPlayRingtoneName = ringtoneName;
            // Both volumes 1, priority 1, loop 0 so the clip plays once, and rate 1 for normal
            // speed; the pool returns 0 as the stream ID when it cannot start the sound.
            mCurrentStreamID = soundPool.play(ringtoneIds.get(ringtoneName), 1f, 1f, 1, 0, 1f);
        }
    }

    public void stop() {
        // Stops only when a name is recorded and then clears it, so a second stop without a new
        // play does nothing; the stored stream ID is kept but not used again until the next play
        // replaces it.
        if (!TextUtils.isEmpty(mCurrentPlayRingtoneName)) {
            soundPool.stop(mCurrentStreamID);
            mCurrentPlayRingtoneName = null;
        }
    }

    public void release() {
        // The null check makes repeated release calls harmless; after the pool is released and the
        // field nulled, the helper can no longer load or play.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

}

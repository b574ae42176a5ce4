/*
 * Lists the engine's audio or video codecs, selected by the codes_type extra, and seeds each
 * entry's checked flag from default SharedPreferences keyed by a text built from the codec's name,
 * rate and, for audio, channels. On destroy it writes the in-memory list to the codec database for
 * the stored username, after clearing that user's entries of the same type. The static
 * getAudioForm and getVideoForm ask the native layer for codec handles and read each handle's
 * mime, rate and channels.
 */
package com.lansato.sip;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lansato.sip.adapter.item.Audio_form_pre;
import com.lansato.sip.adapter.item.PreCodesItem;
import com.lansato.sip.adapter.item.Video_form_pre;
import com.lansato.sip.sql.CodesConfigHelper;

import java.util.ArrayList;

import org.linphone.wrtsip;

public class PreCodesEditerActivity extends Activity {

    public static final String CODES_TYPE = "codes_type";
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;

    private int FLAG_CODES_TYPE;
    private SharedPreferences sharedPreferences;
    /**
     * Built once by initAudio or initVideo in onCreate and read again in onDestroy for saving.
     */
    private ArrayList<PreCodesItem> preCodesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A missing extra yields -1. finish() does not end onCreate, but neither init branch
        // matches -1, so the list stays empty, and onDestroy later saves nothing because neither
        // type branch matches.
        FLAG_CODES_TYPE = intent.getIntExtra(CODES_TYPE, -1);

        if (-1 == FLAG_CODES_TYPE) {
            finish();
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        preCodesItems = new ArrayList<PreCodesItem>();

        if (FLAG_CODES_TYPE == TYPE_AUDIO) {
            initAudio();
        } else if (FLAG_CODES_TYPE == TYPE_VIDEO) {
            initVideo();
        }
    }

    @Override
    protected void onDestroy() {

        // Saving needs a "username" entry in default preferences; without one the list is not
        // persisted.
        String username = sharedPreferences.getString("username", null);

        if (username != null) {
            if (FLAG_CODES_TYPE == TYPE_AUDIO) {

                // The clear runs before the save for the same user and type, so the two calls must
                // stay in this order for the save to write onto an emptied set.
                CodesConfigHelper.clear(getApplicationContext(), username, TYPE_AUDIO);

                CodesConfigHelper.save2SqlCodesList(getApplicationContext(), username, TYPE_AUDIO, preCodesItems);

            } else if (FLAG_CODES_TYPE == TYPE_VIDEO) {

                CodesConfigHelper.clear(getApplicationContext(), username, TYPE_VIDEO);

                CodesConfigHelper.save2SqlCodesList(getApplicationContext(), username, TYPE_VIDEO, preCodesItems);
            }
        }

        super.onDestroy();
    }

    private void initAudio() {
        Audio_form_pre[] audio_form_pres = getAudioForm();
        for (int i = 0; i < audio_form_pres.length; i++) {
            Audio_form_pre audio_form_pre = audio_form_pres[i];
            // The key joins fields with spaces, for example "PCMU 8000 1". A key never stored
            // reads as true, so codecs count as checked unless a false value was saved under that
            // exact text.
            String key = audio_form_pre.getName() + " " + audio_form_pre.getRate() + " " + audio_form_pre.getChannels();
            boolean isCheck = sharedPreferences.getBoolean(key, true);

            PreCodesItem preCodesItem = new PreCodesItem();
            preCodesItem.setName(key);
            preCodesItem.setChecked(isCheck);

            // Keeps the native codec handle, so a saved item can be matched back to the engine's
            // payload type and not only by its display text.
            preCodesItem.setPointer(audio_form_pre.getPointer());

            preCodesItems.add(preCodesItem);
        }
    }

    private void initVideo() {
        Video_form_pre[] video_form_pres = getVideoForm();

        for (int i = 0; i < video_form_pres.length; i++) {
            Video_form_pre video_form_pre = video_form_pres[i];
            // Video keys leave out channels, for example "VP8 90000", so they follow a different
            // key shape from audio keys.
            String key = video_form_pre.getName() + " " + video_form_pre.getRate();
            boolean isCheck = sharedPreferences.getBoolean(key, true);

            PreCodesItem preCodesItem = new PreCodesItem();
            preCodesItem.setName(key);
            preCodesItem.setChecked(isCheck);

            preCodesItem.setPointer(video_form_pre.getPointer());

            preCodesItems.add(preCodesItem);
        }
    }

    public static Video_form_pre[] getVideoForm() {
        // One handle per codec; the result array matches this length, so an empty array from the
        // engine gives an empty form list.
        long[] codecs = wrtsip.wrtsipgetvideocodecs();

        int size = codecs.length;

        Video_form_pre[] videoForms = new Video_form_pre[size];

        for (int i = 0; i < size; i++) {
            videoForms[i] = new Video_form_pre();
            videoForms[i].setPointer(codecs[i]);
            videoForms[i].setName(wrtsip.wrtsipfindpayloadtypemime(codecs[i]));

            Log.e("wrtszsdk", "视频编码格式：" + videoForms[i].getName());
            videoForms[i].setRate(wrtsip.wrtsipfindpayloadtyperate(codecs[i]));
            // Always true here. The preference-based checked state lives only in PreCodesItem,
            // which initAudio and initVideo build.
            videoForms[i].setEnable(true);
        }

        return videoForms;
    }

    public static Audio_form_pre[] getAudioForm() {

        long[] codecs = wrtsip.wrtsipgetaudiocodecs();

        int size = codecs.length;

        Audio_form_pre[] audioForms = new Audio_form_pre[size];

        for (int i = 0; i < size; i++) {
            audioForms[i] = new Audio_form_pre();
            audioForms[i].setPointer(codecs[i]);
            audioForms[i].setName(wrtsip.wrtsipfindpayloadtypemime(codecs[i]));

            audioForms[i].setRate(wrtsip.wrtsipfindpayloadtyperate(codecs[i]));

            audioForms[i].setChannels(wrtsip.wrtsipfindpayloadtypechannels(codecs[i]));

            audioForms[i].setEnable(true);
        }

        return audioForms;
    }

}

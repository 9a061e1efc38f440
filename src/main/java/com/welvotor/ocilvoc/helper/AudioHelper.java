/*
 * Records the user's voice for one word into a 3GPP file on external storage and plays it back,
 * driving two icon buttons found in the given container view. The record button toggles a
 * MediaRecorder on and off, and its icon blinks between two colors while recording. The play
 * button toggles a MediaPlayer and stays disabled until a recording file exists. A preference
 * counter of recordings limits how often hint toasts appear. The owner should call release when
 * the view goes away, so that an open recorder or player is freed.
 */
package com.welvotor.ocilvoc.helper;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.view.IconicsImageView;
import com.welvotor.ocilvoc.R;

import java.io.File;
import java.io.IOException;

public class AudioHelper {

    private static final String LOG_TAG = "AudioRecordTest";
    private String mFileName = null;
    ValueAnimator anim;
    Context context;
    Handler handler;
    Runnable colorRunnable;
    /**
     * True when the next record click should start recording; it is flipped after each click.
     */
    boolean mStartRecording = true;
    TrungstormsixHelper helper;
    private IconicsImageView mRecordButton = null;
    private MediaRecorder mRecorder = null;
    private IconicsImageView mPlayButton = null;
    private MediaPlayer mPlayer = null;
    /**
     * True when the next play click should start playback; the completion listener sets it back to
     * true.
     */
    public boolean mStartPlaying = true;
    boolean colorToggle = false;

    public AudioHelper(Context cn, View containView, String fileName, TrungstormsixHelper helper) {
        // Each instance keeps its own word's file.
        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();

        // The name is appended as it is, so a name such as "apple" gives the storage root plus
        // /apple.3gp.
        mFileName += "/" + fileName + ".3gp";
        mRecordButton = (IconicsImageView) containView.findViewById(R.id.recordAudio);
        this._initRecordButton();

        mPlayButton = (IconicsImageView) containView.findViewById(R.id.playRecordedAudio);
        this._initPlayButton();

        // The buttons are wired before this assignment; their handlers only read helper when
        // clicked.
        this.helper = helper;
    }

    private void _initPlayButton() {
        View.OnClickListener clicker = new View.OnClickListener() {
            public void onClick(View v) {
                // The icon then shows the opposite action, so after playback starts it shows stop.
                onPlay(mStartPlaying);
                if (mStartPlaying) {
                    mPlayButton.setIcon(FontAwesome.Icon.faw_stop_circle_o);
                } else {
                    mPlayButton.setIcon(FontAwesome.Icon.faw_play_circle_o);
                }
                mStartPlaying = !mStartPlaying;
            }
        };
        mPlayButton.setOnClickListener(clicker);
        mPlayButton.setIcon(FontAwesome.Icon.faw_play_circle_o);

        //if file is not exist disable button play
        File file = new File(mFileName);
        // A missing file means nothing has been recorded yet, so playback is greyed out and
        // disabled.
        if (!file.exists()) {
            this.mPlayButton.setColorRes(R.color.divider);
            this.mPlayButton.setEnabled(false);
        }
    }


    private void _initRecordButton() {
        View.OnClickListener clicker = new View.OnClickListener() {
            public void onClick(View v) {
                onRecord(mStartRecording);
                // mStartRecording still holds its value from before the click, so false means this
                // click stopped recording; the blink loop and animation are cancelled and the icon
                // gets its normal color.
                if (!mStartRecording) {
                    if (handler != null) {
                        handler.removeCallbacks(colorRunnable);
                        if (anim != null) {
                            anim.cancel();
                        }
                    }
                    mRecordButton.setColorRes(R.color.recordIcon);
                }
                mStartRecording = !mStartRecording;
            }
        };
        this.mRecordButton.setOnClickListener(clicker);
        this.mRecordButton.setIcon(FontAwesome.Icon.faw_microphone);
    }

    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        int totalRecord = helper.getIntPref("record_count");
        // The count is read before it is incremented, so this hint shows on the first three
        // recordings.
        if (totalRecord < 3) {
            helper.toast("Recording audio, click on mic icon to stop!");
        }
        helper.setIntPref("record_count", helper.getIntPref("record_count", 0) + 1);
        _taskRunable();

        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            // A failed prepare is only logged.
            Log.e(LOG_TAG, "prepare() failed");
        }

        //disable button play
        this.mPlayButton.setColorRes(R.color.divider);
        this.mPlayButton.setEnabled(false);
    }

    private void stopRecording() {
        try {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;

            // enable button play
            this.mPlayButton.setColorRes(R.color.recordIcon);
            this.mPlayButton.setEnabled(true);

            int totalPlay = helper.getIntPref("record_count");
            // The counter was already incremented at start, so values 1 to 3 show this hint, which
            // again covers the first three recordings.
            if (totalPlay < 4) {
                helper.toast("Audio is recored, click on play icon to listen!");
            }
        } catch (Exception e) {
            // If stopping fails, the partial file is deleted and the recorder freed; the play
            // button stays disabled from startRecording.
            new File(mFileName).delete();
            mRecorder.release();
            mRecorder = null;
        }

    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // When playback ends on its own, the button and flag are reset so the next click
                // starts it again.
                mPlayButton.setIcon(FontAwesome.Icon.faw_play_circle_o);
                mStartPlaying = true;
                stopPlaying();
            }
        });
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
        }
    }

    private void stopPlaying() {
        mPlayer.release();
        mPlayer = null;

    }

    /**
     * Starts a loop on the calling thread's Looper. The runnable fires at once and then every 500
     * ms, each time animating the record icon from one color to the other and flipping the
     * direction, so the icon pulses while recording.
     */
    private void _taskRunable() {
        handler = new Handler();
        anim = new ValueAnimator();
        colorRunnable = new Runnable() {
            @Override
            public void run() {
                if (!colorToggle) {
                    anim.setIntValues(0xFF1E88E5, 0xFFCDDC39);

                } else {
                    anim.setIntValues(0xFFCDDC39, 0xFF1E88E5);
                }
                colorToggle = !colorToggle;
                _changeIconColorAnimation();
                handler.postDelayed(this, 500);
            }
        };
        //first time run
        handler.postDelayed(colorRunnable, 0);
    }

    private void _changeIconColorAnimation() {
        // Each run lasts 300 ms, inside the 500 ms period, and ArgbEvaluator blends the two colors
        // channel by channel.
        anim.setEvaluator(new ArgbEvaluator());

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mRecordButton.setColor((Integer) valueAnimator.getAnimatedValue());
            }
        });

        anim.setDuration(300);
        anim.start();
    }


    public void release() {
        // Either object may still be open if the view is closed mid-recording or mid-playback.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}

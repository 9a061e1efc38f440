/*
 * Shows one vocabulary entry from a list passed in with set: headword, meaning, pronunciation and
 * type, example sentences with the other words each contains, a personal note, a like toggle and
 * pronunciation audio. onCreateView binds the views and calls setVoc, which fills them from the
 * entry and the database and then works out where the word's audio lives locally and remotely.
 * Tapping play uses the saved audio file when present, otherwise streams it or falls back to
 * text-to-speech, while downloadMp3 saves the file for later taps. Taps on words in the shown text
 * become translation requests, and onDestroy releases the player, the recorder helper and any
 * database this fragment opened itself.
 */
package com.welvotor.ocilvoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.AudioHelper;
import com.welvotor.ocilvoc.helper.CommonHelper;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.Sentence;
import com.welvotor.ocilvoc.model.Voc;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VocFragment extends Fragment implements TranslateWordListenner {

    /**
     * The list and index of the shown entry; both must be set, through set or the two-argument
     * VocFragment method, before onCreateView runs.
     */
    ArrayList<Voc> vocs;
    int position;
    ImageView play;
    View rootView;
    ImageView like;
    MediaPlayer mediaPlayer = null;
    /**
     * isPlay turns true once the remote stream has been started for this entry and back to false
     * on a player error; isPlaying is true while that audio plays and is cleared on completion.
     * Together they choose between streaming again and resuming the existing player.
     */
    Boolean isPlay = false;
    Boolean isPlaying = false;
    /**
     * True only when onCreateView opened its own database because none was handed over; onDestroy
     * then closes it.
     */
    Boolean isNewdatasource = false;
    TextView sentencesLbl;
    /**
     * audioLink is the remote source and audioPath the local file for the current word, both set
     * at the end of setVoc; a failure there leaves audioPath null.
     */
    String audioLink = null;
    int size = 1;
    IELTSModel datasource;
    Voc voc = null;
    TrungstormsixHelper helper;
    String fileDir = null;
    private NativeAdsManager manager;
    private TextView mTvNote;
    private TextView mTvClear;
    private TextView mTvNoteNote;
    private ImageView imgSave;
    private EditText mEdNote;
    private RelativeLayout rlNoteLbWrap;
    private RelativeLayout rlEditVoc;
    String audioPath;
    private NativeAdScrollView nativeAdScrollView;

    /**
     * Declared with void, this and the next method are ordinary methods, not constructors, so the
     * fragment keeps the implicit no-argument constructor.
     */
    public void VocFragment() {
    }

    public void VocFragment(ArrayList<Voc> vocs, int position) {
        this.vocs = vocs;
        this.position = position;
        datasource = MainActivity.datasource;
    }

    /**
     * Hands over the entry list and index and takes the shared database from MainActivity; call it
     * before the fragment's view is created.
     */
    public void set(ArrayList<Voc> vocs, int position) {
        this.vocs = vocs;
        this.position = position;
        datasource = MainActivity.datasource;
    }

    AudioHelper audioHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        helper = new TrungstormsixHelper(getActivity());
        // Stores the index less one under a key per category, e.g. cat_id 4 and position 7 store 6
        // under vocs_list_pos_4.
        helper.setIntPref("vocs_list_pos_" + helper.getIntPref("cat_id"), position - 1);

        // With no shared database, this fragment opens and owns one, and the flag makes onDestroy
        // close it.
        if (datasource == null) {
            datasource = new IELTSModel(getActivity());
            datasource.open();
            isNewdatasource = true;
        }

        rootView = inflater.inflate(R.layout.fragment_voc_detail, container, false);
        rootView.findViewById(R.id.learnByTyping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                learnVocByTyping();
            }
        });

        sentencesLbl = (TextView) rootView.findViewById(R.id.sentencesLbl);
        mTvNote = (TextView) rootView.findViewById(R.id.tvNote);
        mTvClear = (TextView) rootView.findViewById(R.id.tvClear);
        mTvNoteNote = (TextView) rootView.findViewById(R.id.noteNote);
        imgSave = (ImageView) rootView.findViewById(R.id.imgSave);
        mEdNote = (EditText) rootView.findViewById(R.id.edNote);
        rlNoteLbWrap = (RelativeLayout) rootView.findViewById(R.id.noteLbWrap);
        rlEditVoc = (RelativeLayout) rootView.findViewById(R.id.editVoc);

        // setVoc uses every view found above, so it has to follow these lookups.
        setVoc();

        // The recorder key is built from the entry id, e.g. id 42 gives record42, so each word
        // keeps its own recording.
        audioHelper = new AudioHelper(getContext(), rootView.findViewById(R.id.record), "record" + vocs.get(position).getId(), helper);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setVoc() {
        // Everything in this block sits under one catch, so a failure part-way is logged and
        // leaves the remaining views as inflated; the audio setup in the second block still runs.
        try {
            voc = vocs.get(position);
            like = (ImageView) rootView.findViewById(R.id.like);
            if (voc.getLike() == true) {
                like.setImageResource(R.drawable.ic_action_favorite);
                // Only a liked entry not yet marked synced is sent, and only while online.
                if (voc.getIsSync() == false && helper.isInternetConnected()) {
                    TrungstormsixHelper.syncLike(getActivity(), voc.getId(), 1, datasource); // 1 is like
                }
            }

            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updateLike stores the flipped value and returns what was stored, and the
                    // icon follows that return value. Unliking changes only the icon and the
                    // database, with no sync call.
                    boolean nl = datasource.updateLike(voc.getId(), !voc.getLike());
                    voc.setLike(nl);
                    if (nl) {
                        like.setImageResource(R.drawable.ic_action_favorite);
                        if (voc.getIsSync() == false && helper.isInternetConnected()) {
                            TrungstormsixHelper.syncLike(getActivity(), voc.getId(), 1, datasource); // 1 is like

                        }
                    } else {
                        like.setImageResource(R.drawable.ic_like);
                    }
                }
            });

            TextView tt = (TextView) rootView.findViewById(R.id.voc_en);

            tt.setText(Html.fromHtml(CommonHelper.firstUpperCase(voc.getEn())));

            TextView mean = (TextView) rootView.findViewById(R.id.mean);

            // Locked words show a buy prompt that opens the package name plus "pro", so
            // "com.welvotor.ocilvoc" becomes "com.welvotor.ocilvocpro".
            if (voc.getIs_pro() == 1) {
                mean.setText(Html.fromHtml("Please <b>Buy Pro</b> version for this vocabulary!"));
                mean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.gotoApp(getContext().getPackageName() + "pro");
                    }
                });
                rootView.findViewById(R.id.learnByTyping).setVisibility(View.GONE);
            } else {
                mean.setText(Html.fromHtml(CommonHelper.firstUpperCase(vocs.get(position).getMean())));
                rootView.findViewById(R.id.learnByTyping).setVisibility(View.VISIBLE);
            }

            RelativeLayout row1 = (RelativeLayout) rootView.findViewById(R.id.row1);

            String type = "";

            // Pronunciations of three or more characters are shown large and bold; one already
            // containing a slash is used as is, otherwise it is wrapped, so kat becomes /kat/.
            if (voc.getPronunciation() != null && (voc.getPronunciation().length() > 2)) {
                if (voc.getPronunciation().indexOf("/") != -1) {
                    type += "<big><b>" + voc.getPronunciation() + "</b></big>";
                } else {
                    type += "<big><b>/" + voc.getPronunciation() + "/</b></big>";
                }
            }

            // Types shorter than three characters are skipped; noun shows as (noun) in small text
            // after the pronunciation.
            if (voc.getType() != null && (voc.getType().length() > 2)) {
                type += "<small>(" + voc.getType() + ")</small> ";
            }


            // Collects the text views whose words become tappable for translation. The headword
            // joins only for free entries, while the meaning always does, even when it holds the
            // buy prompt.
            final List<TextView> tvs = new ArrayList<TextView>();

            if (voc.getIs_pro() == 1) {
                tt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helper.gotoApp(getContext().getPackageName() + "pro");
                    }
                });
            } else {
                tvs.add(tt);
            }
            tvs.add(mean);
            play = (ImageView) row1.findViewById(R.id.play);
            row1.setVisibility(View.VISIBLE);
            // A new player is created each time setVoc runs; playMp3 and onDestroy act on
            // whichever instance is current.
            mediaPlayer = new MediaPlayer();
            // If neither pronunciation nor type qualified, the type view keeps its layout text.
            if (!type.isEmpty()) {
                TextView tp = (TextView) rootView.findViewById(R.id.type);
                tp.setText(Html.fromHtml(type));
            }

            play.setImageDrawable(helper.createIcon(GoogleMaterial.Icon.gmd_volume_up, 25, getResources().getColor(R.color.primary_light)));

            // Audio names longer than three characters have a hosted file. A tap plays the saved
            // copy when it exists; otherwise, offline, it only shows a toast; online, the first
            // tap streams the hosted file and later taps, once playback has finished, restart the
            // player that already holds the stream.
            if (voc.getAudio() != null && voc.getAudio().length() > 3) {
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play.setPressed(true);

                        // audioPath is read at tap time, so it reflects the value set at the end
                        // of setVoc rather than its value when this listener was attached.
                        File file = new File(audioPath);

                        if (file.exists()) {
                            playMp3(audioPath);
                        } else if (!helper.isInternetConnected()) {
                            helper.toast("please connect to internet to listen to this audio!");
                        } else if (isPlay == false) {
                            isPlay = true;
                            playMp3("http://api.audiohost.example/audio/ielts/" + voc.getAudio());
                            isPlaying = true;
                        } else if (helper.isInternetConnected() && isPlaying == false) {
                            mediaPlayer.start();
                            isPlaying = true;
                        }
                    }
                });
            } else {
                // Entries without an audio name play the file saved from the lookup address when
                // it exists, else text-to-speech through MainActivity.
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play.setPressed(true);

                        if (audioPath != null && new File(audioPath).exists()) {
                            playMp3(audioPath);
                        } else {
                            speakText();
                        }
                    }
                });
            }

            // Each linked sentence becomes one row inserted at index i, keeping the database
            // order.
            ArrayList<Sentence> sts = datasource.getAllSentenceByVoc((int) voc.getId());

            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.txtrung);
            // Old rows are cleared first so running setVoc again does not duplicate sentences.
            layout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int i = 0;
            if (sts.size() > 0) {
                sentencesLbl.setVisibility(View.VISIBLE);
                for (Sentence data : sts) {
                    View rowView = inflater.inflate(R.layout.question, layout, false);
                    Spanned t = Html.fromHtml(data.getSentence());
                    final TextView sentence = (TextView) rowView.findViewById(R.id.question);
                    if (voc.getIs_pro() == 1) {
                        sentence.setText(Html.fromHtml("Please <b>Buy Pro</b> version for this vocabulary!"));
                        sentence.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                helper.gotoApp(getContext().getPackageName() + "pro");
                            }
                        });
                    } else {
                        // handleP removes the trailing paragraph break that fromHtml appends, so
                        // rows end at the sentence's last character.
                        sentence.setText(handleP(t));
                        tvs.add(sentence);
                    }

                    layout.addView(rowView, i);

                    final TextView tv = (TextView) rowView.findViewById(R.id.moreVocs);

                    // A sentence linked to more than one entry gets a toggleable panel listing the
                    // others, each as bold word, colon and meaning on its own line, with the
                    // current entry skipped by id. For a sentence linked to three entries the
                    // panel lists two; with one or none, the panel and its toggle are hidden.
                    ArrayList<Voc> stvocs = datasource.getAllVocsBySentence(data.getId());
                    StringBuilder st = new StringBuilder();

                    final RelativeLayout stcvc = (RelativeLayout) rowView.findViewById(R.id.viewSentenceVoc);


                    if (stvocs.size() > 1) {
                        for (Voc sv : stvocs) {
                            if (sv.getId() != voc.getId()) {
                                st.append("<b>" + CommonHelper.firstUpperCase(sv.getEn()) + "</b>");
                                st.append(": ");
                                st.append(sv.getMean());
                                st.append("<br>");
                            }
                        }
                        if (voc.getIs_pro() == 1) {
                            tv.setText(Html.fromHtml("Please <b>Buy Pro</b> version for this vocabulary!"));
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    helper.gotoApp(getContext().getPackageName() + "pro");
                                }
                            });
                        } else {
                            tv.setText(Html.fromHtml(st.toString()));
                            tvs.add(tv);
                        }

                        // The row header flips the panel between shown and gone on each tap.
                        stcvc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tv.getVisibility() == View.GONE) {
                                    tv.setVisibility(View.VISIBLE);
                                } else {
                                    tv.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        tv.setVisibility(View.GONE);
                        stcvc.setVisibility(View.GONE);
                    }

                    i++;
                }
            } else {
                sentencesLbl.setVisibility(View.INVISIBLE);
            }

            initSpanClickDictionary(tvs);

            // The note is filled before the watcher below is added, so loading it does not write
            // back to the database.
            mEdNote.setText(voc.getNote());

            if (voc.getNote() != null && voc.getNote().length() > 0) {
                // Places the cursor after the last character so typing appends.
                mEdNote.setSelection(voc.getNote().length());
            }

            mTvNote.setText(voc.getNote());

            mEdNote.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Every edit, clearing included, updates the entry in memory and the stored note
                // at once; there is no separate save step.
                @Override
                public void afterTextChanged(Editable s) {
                    voc.setNote(mEdNote.getText().toString());
                    datasource.updateNote(voc.getId(), mEdNote.getText().toString());
                }
            });

            // Tapping the note header toggles between reading and editing, see actionEdit.
            rlNoteLbWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionEdit();
                }
            });

            mTvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mEdNote.getText().clear();
                }
            });

            // Only entries in state 3 get the edit button, which opens the add screen with the
            // entry id as an int and sets MainActivity.is_add_new.
            if (voc.getState() == 3) {
                rlEditVoc.setVisibility(View.VISIBLE);
                rlEditVoc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), addVocActivity.class);
                        intent.putExtra("vocId", (int) voc.getId());
                        startActivity(intent);
                        MainActivity.is_add_new = true;
                    }
                });
            }

            if (helper.isShowAd()) {
                // An ad is requested only when the value from getNative is a multiple of three,
                // e.g. 0, 3 or 6 but not 1, 2 or 4.
                int isload = ((MainActivity) getActivity()).getNative();
                if (helper.isShowAd() && isload % 3 == 0) {
                    loadNativeAd();
                }
            }
        } catch (NullPointerException e) {
            Log.e("nullpoint exception", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

        try {
            // Picks the local file and remote source for this word, then prefetches the file
            // without playing it.
            fileDir = helper.getFileDir(getActivity());
            // With an audio name, the file is saved under that name and fetched from the hosted
            // folder.
            if (voc.getAudio() != null && voc.getAudio() != "" && voc.getAudio().length() > 3) {
                audioPath = fileDir + "/" + voc.getAudio();
                audioLink = "http://api.audiohost.example/audio/ielts/" + voc.getAudio();
            } else {
                // Otherwise the English text is sent as a query, newlines turned into periods and
                // URL-encoded as UTF-8, so take off becomes take+off; the file is saved as the
                // entry id plus .mp3, e.g. 42.mp3.
                String url1 = "http://audiohost.example/get_audios.php?q=" + URLEncoder.encode(voc.getEn().replace('\n', '.'), "UTF-8");
                audioLink = url1;
                audioPath = fileDir + "/" + voc.getId() + ".mp3";
            }
            downloadMp3(false);
        } catch (Exception e) {
            // Any failure here leaves audioPath and fileDir null; the listener for entries without
            // an audio name then goes straight to speech.
            audioPath = null;
            fileDir = null;
        }
    }

    private void loadNativeAd() {
        // Asks the ads manager for one native ad; when it arrives a scroll view of the 300-high
        // type is added to the nativeAd container.
        manager = new NativeAdsManager(getActivity(), "YOUR_PLACEMENT_ID", 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                try {
                    // Errors while building the view, out-of-memory included, are swallowed and
                    // the container stays empty; onAdError likewise does nothing.
                    nativeAdScrollView = new NativeAdScrollView(getActivity(), manager, NativeAdView.Type.HEIGHT_300);

                    LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.nativeAd);
                    nativeAdContainer.addView(nativeAdScrollView);
                } catch (OutOfMemoryError e) {

                } catch (Exception e) {

                }
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Each view is registered with this fragment as the listener, so a tapped word reaches
     * translateWord.
     */
    private void initSpanClickDictionary(List<TextView> tv) {
        for (TextView textView : tv) {
            CustomSpanWordUtils.init(textView, this);
        }
    }

    /**
     * Forwards the tapped word to the hosting activity, which is cast to MainActivity, so this
     * fragment must be hosted there.
     */
    @Override
    public void translateWord(String wordToTranslate) {
        ((MainActivity) getActivity()).translateWord(wordToTranslate);
    }

    public void learnVocByTyping() {
        // Opens the typing exercise for the current entry by its id and clears
        // MainActivity.is_add_new.
        Intent intent = new Intent(getActivity(), LearnVocabularyActivity.class);
        intent.putExtra("id", voc.getId());
        startActivity(intent);
        MainActivity.is_add_new = false;
    }

    /**
     * Trims only when the last character is a newline. Html.fromHtml ends a paragraph with two
     * newlines, so two characters are dropped, or one where only one ends the text.
     */
    private CharSequence handleP(Spanned text) {
        int len = text.length();
        // For Hi followed by two newlines (length 4) the result is Hi; with one newline it is also
        // Hi; text without a trailing newline, or empty text, comes back unchanged.
        if (len < 1 || text.charAt(len - 1) != '\n') {
            return text;
        }
        return text.subSequence(0, len > 1 && text.charAt(len - 2) == '\n' ? len - 2 : len - 1); // drop the trailing paragraph break
    }

    public void hideSoftKeyboard() {
        try {
            // Hides the keyboard of whichever view holds focus; with no focused view nothing
            // happens. Errors, e.g. from a detached fragment, are ignored.
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public void showSoftKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Focus is requested first because showSoftInput acts on the view that holds input
            // focus.
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        } catch (Exception e) {
        }
    }

    private void actionEdit() {
        // The note's focus decides the direction: a focused editor switches back to the read-only
        // view, filled from voc because the watcher already saved every edit; otherwise the
        // editor, clear button and hint appear with the keyboard and the icon changes to the done
        // image.
        if (mEdNote.isFocused()) {
            hideSoftKeyboard();
            mTvNote.setText(voc.getNote());
            mTvNote.setVisibility(View.VISIBLE);
            mEdNote.setVisibility(View.GONE);
            mTvNoteNote.setVisibility(View.GONE);
            mTvClear.setVisibility(View.GONE);
            imgSave.setImageResource(R.drawable.ic_writing);
        } else {
            mTvNote.setVisibility(View.GONE);
            mEdNote.setVisibility(View.VISIBLE);
            showSoftKeyboard(mEdNote);
            mTvNoteNote.setVisibility(View.VISIBLE);
            mTvClear.setVisibility(View.VISIBLE);
            mEdNote.requestFocus();
            imgSave.setImageResource(R.drawable.ic_action_done);
        }
    }

    public void downloadMp3(final Boolean willPlay) {
        try {
            fileDir = helper.getFileDir(getActivity());
            // Downloads only when a file directory exists, the device is online and the file is
            // not saved yet, so repeated calls do not refetch a file already on disk.
            if (fileDir != null && helper.isInternetConnected() && !(new File(audioPath).exists())) {
                Ion.with(getActivity()).load(audioLink)
                        .write(new File(audioPath))
                        .setCallback(new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File file) {
                                // With willPlay set, the saved path is played once Ion reports
                                // completion.
                                if (willPlay)
                                    playMp3(audioPath);
                            }
                        });
            }
        } catch (Exception e) {
            // A null audioPath makes new File throw, which lands here and clears both fields.
            audioPath = null;
            fileDir = null;
        }
    }

    public void playMp3(final String _link) {
        // The player is reset only when the local file exists. Otherwise it keeps its state, and
        // if it already holds a source, setDataSource throws IllegalStateException, handled below.
        if (audioPath != null && new File(audioPath).exists()) {
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        play.setPressed(false);
                        isPlaying = false;
                    } catch (Exception ex) {

                    }

                }
            });
            // The completion listener and stream type are set before the data source; prepareAsync
            // returns at once and onPrepared starts playback.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setDataSource(_link);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // clears the pressed state and isPlaying. The player is kept for the next
                    // play, which loads the stream again.
                    mediaPlayer.reset();
                    isPlay = false;
                    play.setPressed(false);
                    Log.e("play media", " play media error" + _link);
                    return false;
                }
            });

        } catch (IllegalArgumentException e) {
            play.setPressed(false);
            e.printStackTrace();
            Log.e("playmp3", " IllegalArgumentException " + e.toString());
        } catch (SecurityException e) {
            play.setPressed(false);

            Log.e("playmp3", " SecurityException " + e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            play.setPressed(false);

            Log.e("playmp3", " IllegalStateException " + e.toString());

            // The local file is deleted on this error, so the next downloadMp3 fetches it again
            // instead of skipping a bad copy, and the player is reset for the next try.
            File file = new File(audioPath);

            if (file.exists()) {
                file.delete();
            }


            mediaPlayer.reset();

            e.printStackTrace();
        } catch (IOException e) {
            // Same recovery as above: the local copy is removed and the player reset.
            play.setPressed(false);
            Log.e("playmp3", " IOException " + e.toString());

            File file = new File(audioPath);

            if (file.exists()) {
                file.delete();
            }

            mediaPlayer.reset();

            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released first; any exception is swallowed so the rest of the cleanup
        // still runs.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            Log.v("stop", "stop voc");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        // audioHelper is created in onCreateView, so this relies on the view having been created.
        audioHelper.release();

        super.onDestroy();
        // Only a database this fragment opened is closed; the shared one from MainActivity stays
        // open.
        if (isNewdatasource) {
            datasource.close();
        }

    }

    /**
     * Speaks the headword through MainActivity, passing the play button, and starts a background
     * download of the audio so a later tap can play the saved file.
     */
    public final void speakText() {
        ((MainActivity) getActivity()).speechWord(voc.getEn(), play);
        downloadMp3(false);
    }
}

/*
 * Backs a RecyclerView list of songs: each row shows a title, an artist, cover art loaded by
 * Picasso, and either a play/pause icon or a download button. Row taps go to a ListItemListener
 * and are counted in a shared static counter that shows an interstitial ad after a four-second
 * overlay. The download button spends coins from SettingsAlien, saves the mp3 in an AsyncTask, and
 * writes the new balance to SharedPreferences. Rows are drawn from the static mFilteredList, which
 * starts as the same object as musicList and is replaced only by the Filter's publishResults,
 * while refresh and notifyPlayState edit musicList.
 */
package kim.mp3onlineoffline.mp3player.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aliendroid.alienads.AliendroidIntertitial;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import kim.mp3onlineoffline.config.SettingsAlien;
import kim.mp3onlineoffline.config.Utils;
import kim.mp3onlineoffline.model.MediaMetaData;
import kim.mp3onlineoffline.mp3player.R;
import kim.mp3onlineoffline.mp3player.activity.MusicActivity;
import kim.mp3onlineoffline.mp3player.activity.RewardsActivity;

/**
 * The constructor's context is later cast to Activity for ads, permission requests and dialogs, so
 * it must be an Activity for those click paths to work.
 */
public class AdapterMusicPlayer extends RecyclerView.Adapter {

    /**
     * Full, unfiltered list. The constructor stores the same reference here and in mFilteredList,
     * so until a filter publishes, an edit to one is seen through the other.
     */
    private List<MediaMetaData> musicList;
    /**
     * The list rows are drawn from: onBindViewHolder and getItemCount both read it. Being static,
     * every instance of the adapter reads and replaces this same list.
     */
    public static List<MediaMetaData> mFilteredList;
    private ColorStateList colorPlay;
    private ColorStateList colorPause;
    private Context mContext;
    private LayoutInflater inflate;
    /**
     * Stays null until setListItemListener is called. While it is null, row and art taps do
     * nothing at all, and they are not counted toward the ad either.
     */
    public ListItemListener listItemListener;
    /**
     * Static and overwritten on every bind, so after a scroll it holds only the path checked for
     * the last row bound.
     */
    public static File cekfile;
    private ProgressDialog mProgressDialog;
    /**
     * Download progress dialog, replaced by each task's onPreExecute. Progress and result updates
     * go to whichever dialog was created last.
     */
    SweetAlertDialog pDialog;

    public AdapterMusicPlayer(Context context, List<MediaMetaData> myDataset) {
        musicList = myDataset;
        mFilteredList = myDataset;
        mContext = context;
        inflate = LayoutInflater.from(mContext);

        colorPlay = ColorStateList.valueOf(context.getResources().getColor(R.color.button_play));
        colorPause = ColorStateList.valueOf(context.getResources().getColor(R.color.button_play));
    }

    /**
     * Empties musicList in place and refills it rather than swapping the reference, so
     * mFilteredList still shows the new items while it is the same object. Every row is then
     * redrawn.
     */
    public void refresh(List<MediaMetaData> mediaItems) {
        if (musicList != null) {
            musicList.clear();
        }
        musicList.addAll(mediaItems);
        notifyDataSetChanged();
    }

    /**
     * Stores an updated copy of a song so its row shows the new play state. The song is looked up
     * first by equals and then by media id.
     */
    public void notifyPlayState(MediaMetaData mediaItem) {
        if (musicList != null && mediaItem != null) {
            int position = musicList.indexOf(mediaItem);
            // indexOf gives -1 when no element is equal. The fallback then compares media ids
            // ignoring case, so an item with id "B" replaces the entry with id "b".
            if (position == -1) {
                for (int i = 0; i < musicList.size(); i++) {
                    if (musicList.get(i).getMediaId().equalsIgnoreCase(mediaItem.getMediaId())) {
                        position = i;
                        break;
                    }
                }
            }
            // Skips the replacement when both lookups missed and position is still -1.
            if (position >= 0 && position < musicList.size()) {
                musicList.set(position, mediaItem);
            }
        }
        // Runs even when either argument was null or nothing matched, so every row is redrawn
        // anyway.
        notifyDataSetChanged();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder shows either playState or imgDownload, never both, depending on the
         * download settings and whether the file is already saved.
         */
        public ImageView mediaArt, playState;
        public TextView mediaTitle, MediaDesc;
        public ImageButton imgDownload;
        public RelativeLayout layItem;

        /**
         * Looks views up by id inside R.layout.list_item, which onCreateViewHolder inflates.
         */
        public ViewHolder(View view) {
            super(view);
            mediaArt = view.findViewById(R.id.img_mediaArt);
            playState = view.findViewById(R.id.img_playState);
            mediaTitle = view.findViewById(R.id.text_mediaTitle);
            MediaDesc = view.findViewById(R.id.text_mediaDesc);
            imgDownload = view.findViewById(R.id.imgDownload);
            layItem = view.findViewById(R.id.layItem);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position counts rows of the filtered list, not of musicList.
        MediaMetaData mediaItem = mFilteredList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mediaTitle.setText(mediaItem.getMediaTitle());
        viewHolder.MediaDesc.setText(mediaItem.getMediaArtist());
        // Only state 3 gives the pause icon; every other state gives play.
        Drawable drawableState = getDrawableByState(mContext, mediaItem.getPlayState());
        viewHolder.playState.setImageDrawable(drawableState);

        // The download button appears only when both settings are "1" and the song's file is
        // absent. In every other case the play icon shows. Example: title "Song" with
        // Downloads/Song.mp3 present shows the play icon.
        if (SettingsAlien.ON_OFF_DATA.equals("1")) {
            if (SettingsAlien.ON_OFF_DOWNLOAD_MODE.equals("1")) {
                // Android 12 and later check the public Downloads folder, while earlier versions
                // check MusicActivity.dirDown. These must match the folders the matching download
                // tasks write to, or a finished download would still show the button after the
                // next bind.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Unlike the download path, this path is not canonicalised, so it is just the
                    // folder, a slash, the raw title and ".mp3".
                    cekfile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + mediaItem.getMediaTitle() + ".mp3");
                    if (!cekfile.exists()) {
                        viewHolder.imgDownload.setVisibility(View.VISIBLE);
                        viewHolder.playState.setVisibility(View.GONE);
                    } else {
                        viewHolder.imgDownload.setVisibility(View.GONE);
                        viewHolder.playState.setVisibility(View.VISIBLE);
                    }
                } else {
                    cekfile = new File(MusicActivity.dirDown + "/" +  mediaItem.getMediaTitle() + ".mp3");
                    if (!cekfile.exists()) {
                        viewHolder.imgDownload.setVisibility(View.VISIBLE);
                        viewHolder.playState.setVisibility(View.GONE);
                    } else {
                        viewHolder.imgDownload.setVisibility(View.GONE);
                        viewHolder.playState.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                viewHolder.playState.setVisibility(View.VISIBLE);
                viewHolder.imgDownload.setVisibility(View.GONE);
            }
        } else {
            viewHolder.playState.setVisibility(View.VISIBLE);
            viewHolder.imgDownload.setVisibility(View.GONE);
        }
        String uri = mediaItem.getMediaArt();
        // Picasso loads the art asynchronously and fills the view when the image arrives.
        Picasso.get().load(uri).into(viewHolder.mediaArt);
        // The art and the whole row run the same handler body. Both use the position captured when
        // the row was bound.
        viewHolder.mediaArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemListener != null) {
                    // The listener is notified before the ad pacing runs, so the tap starts
                    // playback whether or not an ad follows.
                    listItemListener.onItemClickListener(mFilteredList.get(position));
                    // The counter is static, so taps on any row or its art share it. With INTERVAL
                    // 3 and the counter at 0, taps one to three raise it to 3, and the fourth tap
                    // shows the ad and resets it.
                    if (AliendroidIntertitial.counter >= SettingsAlien.INTERVAL) {
                        // The overlay stays up for four seconds, then is hidden and the
                        // interstitial is shown. The counter resets at once, not when the timer
                        // ends.
                        MusicActivity.layInter.setVisibility(View.VISIBLE);
                        // Only onFinish does any work; the one-second ticks are ignored.
                        new CountDownTimer(4000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                MusicActivity.layInter.setVisibility(View.GONE);
                                Utils.ShowInterstitialAds((Activity) mContext, 0);
                            }
                        }.start();
                        AliendroidIntertitial.counter = 0;
                    } else {
                        AliendroidIntertitial.counter++;
                    }
                }
            }
        });

        // Same behaviour as the art's click handler above, attached to the whole row.
        viewHolder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemListener != null) {
                    listItemListener.onItemClickListener(mFilteredList.get(position));
                    if (AliendroidIntertitial.counter >= SettingsAlien.INTERVAL) {
                        MusicActivity.layInter.setVisibility(View.VISIBLE);
                        new CountDownTimer(4000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                MusicActivity.layInter.setVisibility(View.GONE);
                                Utils.ShowInterstitialAds((Activity) mContext, 0);
                            }
                        }.start();
                        AliendroidIntertitial.counter = 0;
                    } else {
                        AliendroidIntertitial.counter++;
                    }
                }
            }
        });
        viewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write permission the tap only asks for it under request code
                // MusicActivity.REQUEST. No download starts, so the user must tap again after
                // granting it.
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // We do not have this permission. Let's ask the user
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MusicActivity.REQUEST);
                } else {
                    // Both branches run the same download flow and differ only in the target
                    // folder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // A balance equal to the price is enough. Example: COINS 10 and a price of
                        // 10 allow the download, and a successful one leaves 0.
                        if (SettingsAlien.COINS >= SettingsAlien.COIN_DOWNLOAD_ITEM) {
                            // doInBackground always returns null, so the outcome reaches
                            // onPostExecute through the result field instead.
                            class DownloadSong extends AsyncTask<String, String, String> {
                                String result = "";

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // The dialog cannot be cancelled, so only onPostExecute closes
                                    // it or changes it.
                                    pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                                            .setTitleText(mContext.getString(R.string.download));
                                    pDialog.show();
                                    pDialog.setCancelable(false);
                                }

                                @Override
                                protected String doInBackground(String... f_url) {
                                    int count;
                                    File target = null;
                                    try {
                                        URL url = new URL(f_url[0]);
                                        // This connection is opened only to read the content
                                        // length. The bytes are then read through url.openStream,
                                        // which opens a second connection.
                                        URLConnection conection = url.openConnection();
                                        conection.connect();
                                        // this will be useful so that you can show a tipical 0-100% progress bar
                                        int lenghtOfFile = conection.getContentLength();
                                        // download the file
                                        InputStream input = new BufferedInputStream(url.openStream());
                                        // downloadTarget throws for a title that resolves outside
                                        // the folder. Target is then still null, so the catch
                                        // block has nothing to delete.
                                        target = downloadTarget(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), mediaItem.getMediaTitle());
                                        OutputStream output = new FileOutputStream(target);
                                        byte data[] = new byte[1024];
                                        long total = 0;
                                        // Reads at most 1024 bytes per pass, until read returns -1
                                        // at the end of the stream.
                                        while ((count = input.read(data)) != -1) {
                                            total += count;
                                            // publishing the progress....
                                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                                            // Progress is published before each chunk is written.
                                            // Example: with a length of 2048, the first 1024 bytes
                                            // give "50".
                                            output.write(data, 0, count);
                                        }
                                        // flushing output
                                        output.close();
                                        // closing streams
                                        input.close();
                                        // Set only after both streams have closed without error,
                                        // so "true" means the whole file was written.
                                        result = "true";
                                    } catch (Exception e) {
                                        result = "false";
                                        // A download that broke off leaves no part file, which
                                        // onBindViewHolder would take for a saved song.
                                        if (target != null) {
                                            target.delete();
                                        }
                                    }
                                    return null;
                                }

                                /**
                                 * Runs on the UI thread and turns the published percent string
                                 * back into a number for the dialog title.
                                 */
                                protected void onProgressUpdate(String... progress) {
                                    Log.d("ANDRO_ASYNC", progress[0]);
                                    pDialog.setTitleText(mContext.getString(R.string.download) + " " + Integer.parseInt(progress[0]) + "%");
                                }

                                @Override
                                protected void onPostExecute(String s) {
                                    // Only a download that worked says "success", takes the
                                    // coins and switches the row to the play icon (without
                                    // re-binding, so it matches the file check that
                                    // onBindViewHolder would make). A failed one only closes
                                    // the progress dialog, which can't be cancelled.
                                    if (!result.equalsIgnoreCase("true")) {
                                        pDialog.dismiss();
                                        return;
                                    }
                                    // Turns the same progress dialog into a success dialog with an
                                    // OK button instead of opening a new one.
                                    pDialog.setTitleText(mContext.getString(R.string.success))
                                            .setConfirmText(mContext.getString(R.string.ok))
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    viewHolder.imgDownload.setVisibility(View.GONE);
                                    viewHolder.playState.setVisibility(View.VISIBLE);

                                    //Remove coins
                                    SettingsAlien.COINS = SettingsAlien.COINS - SettingsAlien.COIN_DOWNLOAD_ITEM;
                                    // The balance is saved under key "id" in the "SettingsAlien"
                                    // preferences. apply writes it asynchronously, while the
                                    // static COINS has already changed.
                                    SharedPreferences.Editor e = mContext.getSharedPreferences("SettingsAlien", Context.MODE_PRIVATE)
                                            .edit();
                                    e.putInt("id", SettingsAlien.COINS);
                                    e.apply();
                                }
                            }
                            // Starts the task with the song's URL. Tasks started with execute run
                            // one after another, not in parallel.
                            new DownloadSong().execute(mediaItem.getMediaUrl());
                        } else {
                            // With too few coins a warning is shown instead. Only its confirm
                            // button acts: it pauses playback if it is running and opens
                            // RewardsActivity.
                            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(mContext.getString(R.string.no_coins))
                                    .setContentText(mContext.getString(R.string.no_coins_description))
                                    .setConfirmText(mContext.getString(R.string.watch_ads))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            if (MusicActivity.streamingManager.isPlaying()) {
                                                MusicActivity.streamingManager.onPause();
                                            }
                                            sweetAlertDialog.dismiss();
                                            Intent intent = new Intent(mContext, RewardsActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // Devices before Android 12 run the same flow, but the file goes to
                        // MusicActivity.dirDown, the folder the bind check uses for them.
                        if (SettingsAlien.COINS >= SettingsAlien.COIN_DOWNLOAD_ITEM) {
                            class DownloadSong extends AsyncTask<String, String, String> {
                                String result = "";

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                                            .setTitleText(mContext.getString(R.string.download));
                                    pDialog.show();
                                    pDialog.setCancelable(false);
                                }

                                @Override
                                protected String doInBackground(String... f_url) {
                                    int count;
                                    File target = null;
                                    try {
                                        URL url = new URL(f_url[0]);
                                        URLConnection conection = url.openConnection();
                                        conection.connect();
                                        // this will be useful so that you can show a tipical 0-100% progress bar
                                        int lenghtOfFile = conection.getContentLength();
                                        // download the file
                                        InputStream input = new BufferedInputStream(url.openStream());
                                        // Same canonical name check as the Android 12 branch, with
                                        // MusicActivity.dirDown as the base folder.
                                        target = downloadTarget(String.valueOf(MusicActivity.dirDown), mediaItem.getMediaTitle());
                                        OutputStream output = new FileOutputStream(target);
                                        byte data[] = new byte[1024];
                                        long total = 0;
                                        while ((count = input.read(data)) != -1) {
                                            total += count;
                                            // publishing the progress....
                                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                                            output.write(data, 0, count);
                                        }
                                        // flushing output
                                        output.close();
                                        // closing streams
                                        input.close();
                                        result = "true";
                                    } catch (Exception e) {
                                        result = "false";
                                        // A download that broke off leaves no part file, which
                                        // onBindViewHolder would take for a saved song.
                                        if (target != null) {
                                            target.delete();
                                        }
                                    }
                                    return null;
                                }

                                protected void onProgressUpdate(String... progress) {
                                    Log.d("ANDRO_ASYNC", progress[0]);
                                    pDialog.setTitleText(mContext.getString(R.string.download) + " " + Integer.parseInt(progress[0]) + "%");
                                }

                                @Override
                                protected void onPostExecute(String s) {
                                    // As in the Android 12 branch, a failed download only closes
                                    // the dialog and spends no coins.
                                    if (!result.equalsIgnoreCase("true")) {
                                        pDialog.dismiss();
                                        return;
                                    }
                                    pDialog.setTitleText(mContext.getString(R.string.success))
                                            .setConfirmText(mContext.getString(R.string.ok))
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    viewHolder.imgDownload.setVisibility(View.GONE);
                                    viewHolder.playState.setVisibility(View.VISIBLE);

                                    //Remove coins
                                    SettingsAlien.COINS = SettingsAlien.COINS - SettingsAlien.COIN_DOWNLOAD_ITEM;
                                    SharedPreferences.Editor e = mContext.getSharedPreferences("SettingsAlien", Context.MODE_PRIVATE)
                                            .edit();
                                    e.putInt("id", SettingsAlien.COINS);
                                    e.apply();
                                }
                            }
                            new DownloadSong().execute(mediaItem.getMediaUrl());
                        } else {
                            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(mContext.getString(R.string.no_coins))
                                    .setContentText(mContext.getString(R.string.no_coins_description))
                                    .setConfirmText(mContext.getString(R.string.watch_ads))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            if (MusicActivity.streamingManager.isPlaying()) {
                                                MusicActivity.streamingManager.onPause();
                                            }
                                            sweetAlertDialog.dismiss();
                                            Intent intent = new Intent(mContext, RewardsActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts the filtered list, matching the positions onBindViewHolder reads.
        return mFilteredList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    /**
     * Builds the file path as base/title.mp3 and rejects titles that resolve outside base.
     * Example: base "/sdcard/Download" and title "Song" give "/sdcard/Download/Song.mp3", while
     * title "../x" resolves to "/sdcard/x.mp3" and throws IOException.
     */
    private static File downloadTarget(String base, String title) throws IOException {
        File dir = new File(base + "/").getCanonicalFile();
        File target = new File(base + "/" + title + ".mp3").getCanonicalFile();
        // The trailing separator stops a sibling folder from passing. Base "/sdcard/Download" must
        // not accept "/sdcard/Download2/a.mp3". A root folder's path already ends with a
        // separator, so none is added.
        String prefix = dir.getPath().endsWith(File.separator) ? dir.getPath() : dir.getPath() + File.separator;
        if (!target.getPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + title);
        }
        return target;
    }

    /**
     * Maps a numeric play state to an icon: 3 gives pause, and 2, 0 or any other value give play.
     */
    private Drawable getDrawableByState(Context context, int state) {
        switch (state) {
            case 2: // paused
                return ContextCompat.getDrawable(context, R.drawable.ic_baseline_play_arrow_24);
            case 3: // playing
                return ContextCompat.getDrawable(context, R.drawable.ic_baseline_pause_24);
            case 0: // none
            default:
                return ContextCompat.getDrawable(context, R.drawable.ic_baseline_play_arrow_24);
        }
    }

    public void setListItemListener(ListItemListener listItemListener) {
        this.listItemListener = listItemListener;
    }

    /**
     * Called with the tapped song, taken from the filtered list.
     */
    public interface ListItemListener {
        void onItemClickListener(MediaMetaData mediaItem);
    }

    /**
     * Each call returns a new Filter. performFiltering runs on the filter's worker thread and
     * publishResults on the UI thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // This runs on the filter's own thread, so mFilteredList, which the UI thread
                // reads, is left to publishResults.
                ArrayList<MediaMetaData> matches;

                // An empty query hands back musicList itself, which must be an ArrayList for this
                // cast to succeed.
                if (charString.isEmpty()) {

                    matches = (ArrayList<MediaMetaData>) musicList;

                } else {

                    ArrayList<MediaMetaData> filteredList = new ArrayList<>();

                    // A non-empty query filters the whole musicList, so a shorter query widens
                    // the result again.
                    for (MediaMetaData mediaItem : musicList) {

                        // Artist matches only with the query as typed. Title matches as typed, or
                        // when its lower- or upper-case form contains the query. Example: title
                        // "Hello World" matches "hello" and "HELLO" but not "HeLLo".
                        if (mediaItem.getMediaArtist().contains(charString) || mediaItem.getMediaTitle().contains(charString) || mediaItem.getMediaTitle().toLowerCase().contains(charString) || mediaItem.getMediaTitle().toUpperCase().contains(charString)) {
                            filteredList.add(mediaItem);
                        }
                    }

                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shared list reference on the UI thread, then redraws every row.
                mFilteredList = (ArrayList<MediaMetaData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}

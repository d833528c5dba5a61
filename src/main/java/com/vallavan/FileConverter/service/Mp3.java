/*
 * Runs audio and video conversion jobs in the background, choosing the job from the incoming
 * intent's action and sharing all of its state through static fields of MainActivity.
 * onHandleIntent resolves each chosen item to a file path and records the source paths, the output
 * file and the list rows in MainActivity's lists. It then hands them to AudioExtractor,
 * AppendExample or CutVideo. Because onHandleIntent runs on the IntentService worker thread, every
 * view change and toast there is posted to the main thread through mHandler. onDestroy, called
 * once the queued work has ended, clears the shared lists and resets the counters; when a save was
 * requested, it records the output file in the database on a disk executor.
 */
package com.vallavan.FileConverter.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallavan.FileConverter.AppendExample;
import com.vallavan.FileConverter.AudioExtractor;
import com.vallavan.FileConverter.Converter;
import com.vallavan.FileConverter.Delete_cash;
import com.vallavan.FileConverter.Fragment_one;
import com.vallavan.FileConverter.List_view.Adpter;
import com.vallavan.FileConverter.List_view.Contarct;
import com.vallavan.FileConverter.List_view.model_;
import com.vallavan.FileConverter.MainActivity;
import com.vallavan.FileConverter.R;
import com.vallavan.FileConverter.Room_Database.AppExecutors;
import com.vallavan.FileConverter.get_realy_path;
import com.vallavan.FileConverter.videos.CutVideo;
import com.vallavan.FileConverter.videos.Videos;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;

/**
 * IntentService queues start requests and handles them one at a time on a single worker thread,
 * then stops itself when the queue is empty, so onDestroy marks the end of the whole batch.
 */
public class  Mp3 extends IntentService {
    /**
     * Set by the merge, join and cut jobs so that onDestroy stores the output file in the
     * database; onDestroy clears it right after scheduling that save.
     */
    boolean shouldSave;
    /**
     * Bound to the main looper so posted Runnables can touch views, which the worker thread
     * running onHandleIntent must not do.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Running total for the first list row's progress in the merge and cut jobs; onDestroy puts it
     * back to zero so the next run starts again from zero.
     */
    int progress;
    public Mp3() {
        // The string given to the superclass is used to name the worker thread.
        super("name");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // Shows the busy indicator before any job starts; onDestroy hides it again.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.progressBar.setVisibility(View.VISIBLE);
            }
        });
        // The action picks the job. "mp3" makes one audio file per input, "mp3_" merges all inputs
        // into one, "55" merges the "PATH" videos into one mp4, and "Cut" trims the first path.
        if (intent.getAction().equals("mp3")){
            // Leaving notifcation at 0 lets onDestroy show the finish toast at the end of the run.
            MainActivity.notifcation = 0;
            // A multiple selection arrives as ClipData, while a single pick arrives as the intent
            // data and is handled in the else branch below.
            if (intent.getClipData() != null){
               int count = intent.getClipData().getItemCount();
                for (int i = 0; i < count; i++){
                    Uri uri = intent.getClipData().getItemAt(i).getUri();

                    try {
                        // Maps the content URI to a file path. A null result skips this item, and
                        // MainActivity.toast limits the warning to one per run until onDestroy
                        // resets it.
                        String path = get_realy_path.getRealPath(getApplicationContext(),uri );
                        if (path == null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!MainActivity.toast) {
                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_groub), Toast.LENGTH_LONG).show();
                                        MainActivity.toast = true;
                                    }
                                }
                            });
                        }else {
                            File filee = new File(path);
                            Log.e(path, ":doInBackground: " );
                            MainActivity.File_orginal.add(path);
                            // split takes a regular expression, so the dot matches any character;
                            // for "clip.mp4" the first piece is "clip", which becomes the output
                            // name "clip.mp3".
                            String[] split = filee.getName().split(".mp4");

                            // From Android 10 (Q) onward, output goes under the Downloads
                            // directory of external storage; below that, it goes under the public
                            // directory named by FOLDER_MAIN_. Both paths end in an Audio
                            // subfolder.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                MainActivity.file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_+"/Audio",  split[0] + ".mp3");
                            }else {
                                MainActivity.file = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_)+"/Audio" , split[0] + ".mp3");
                            }
                            // File_orginal and File_Convert each gain one entry per resolved
                            // input, so they stay the same length when both are passed to the
                            // extractor.
                            MainActivity.File_Convert.add(MainActivity.file.getPath());
                            // The cast to int happens before the division, and the last argument
                            // is length divided by 10; for a 5,000,000-byte file it is 500,000.
                            MainActivity.List_view.add(new Contarct(filee.getName(), Converter.formatSize(filee.length()) + "", (int) (filee.length()) / 10));

                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(getApplicationContext(), getString(R.string.error)).show();

                            }
                        });

                    }
                }

            }else {
                // With no ClipData, the single URI in getData goes through the same steps, except
                // that the list row divides the length by 20 and the null-path toast uses
                // R.string.error.
                if (intent.getData() != null) {
                    try {
                        String path = get_realy_path.getRealPath(getApplicationContext(),intent.getData() );
                        if (path == null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!MainActivity.toast) {
                                        Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                                        MainActivity.toast = true;
                                    }
                                }
                            });
                        }else {
                            File filee = new File(path);
                            Log.e(path, ":doInBackground: " );
                            MainActivity.File_orginal.add(path);
                            String[] split = filee.getName().split(".mp4");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                MainActivity.file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_+"/Audio",  split[0] + ".mp3");
                            }else {
                                MainActivity.file = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_)+"/Audio" , split[0] + ".mp3");
                            }
                            MainActivity.File_Convert.add(MainActivity.file.getPath());
                            MainActivity.List_view.add(new Contarct(filee.getName(), Converter.formatSize(filee.length()) + "", (int) (filee.length()) / 20));
                        }
                    }catch (RuntimeException e){
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(getApplicationContext(), getString(R.string.error)).show();
                                }
                        });
                    }
                }
            }

             try {
               // Sets the shared cancel marker to 1 for this job; the merge job sets 4, and the
               // cut job sets 6 and then 4.
               MainActivity.cancel = 1;
                 // The adapter is rebuilt from List_view on the main thread; this is only queued,
                 // and extraction below does not wait for it.
                 mHandler.post(new Runnable() {
                     @Override
                     public void run() {
                         MainActivity.floatingActionButton.setEnabled(false);
                         MainActivity.adpter = new Adpter(getApplicationContext(), MainActivity.List_view);
                         Fragment_one.listView_load.setAdapter(MainActivity.adpter);
                         MainActivity.adpter.notifyDataSetChanged();
                     }
                 });
                 // Extraction is skipped when no input resolved, for example when every URI gave a
                 // null path.
                 if (MainActivity.File_orginal.size()> 0 && MainActivity.File_Convert.size() > 0) {
                     new AudioExtractor().genVideoUsingMuxer(getApplicationContext(), MainActivity.File_orginal, MainActivity.File_Convert, -1, -1, true, false);
                 }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toasty.error(getApplicationContext(),getString(R.string.error)).show();

                    }
                });
            }
        }else if (intent.getAction().equals("mp3_")){
            shouldSave = true;
            // The title extra names the single output, so every input in this job is written into
            // one file, title plus ".mp3".
            String value = intent.getStringExtra("title");
            if (intent.getClipData() != null){
                // Count is kept in MainActivity and reset to 0 in onDestroy.
                MainActivity.Count = intent.getClipData().getItemCount();
                for (int i = 0 ; i < MainActivity.Count; i++){
                    Uri uri = intent.getClipData().getItemAt(i).getUri();

                    try {
                        String path = get_realy_path.getRealPath(getApplicationContext(),uri);
                        if (path == null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!MainActivity.toast) {
                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_groub), Toast.LENGTH_LONG).show();
                                        MainActivity.toast = true;
                                    }
                                }
                            });
                        }else {
                            Log.e(path, ":doInBackground: " );
                            MainActivity.File_orginal.add(path);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                MainActivity.file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_+"/Audio",  value + ".mp3");
                            }else {
                                MainActivity.file = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_)+"/Audio" , value + ".mp3");
                            }
                            File filee = new File(path);
                            // number sums the byte lengths of the inputs and is cast to int after
                            // each addition; with inputs of 3,000,000 and 2,000,000 bytes it
                            // reaches 5,000,000.
                            MainActivity.number = (int) (MainActivity.number + filee.length());
                            MainActivity.cancel = 4;
                            MainActivity.notifcation = 0;

                            // Only one row is added for the merged output, and only while the list
                            // is empty; its last argument is the total at that moment, so with two
                            // inputs it holds only the first input's size.
                            if (MainActivity.List_view.size() <= 0) {
                                MainActivity.List_view.add(0, new Contarct(MainActivity.file.getName(), "-", MainActivity.number));
                            }
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(getApplicationContext(), getString(R.string.error)).show();
                            }
                        });
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.floatingActionButton.setEnabled(false);
                        MainActivity.adpter = new Adpter(getApplicationContext(), MainActivity.List_view);
                        Fragment_one.listView_load.setAdapter(MainActivity.adpter);
                    }
                });
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // keeps advancing the first list item's progress until the list is cleared
                        Handler handler1  = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (MainActivity.List_view.size() >0 ){
                                    // Each tick adds 17000 and reschedules itself after 1 ms, so
                                    // after 100 ticks progress is 1,700,000. The loop stops only
                                    // once List_view is empty, which onDestroy brings about.
                                    progress = 17000 + progress;
                                    MainActivity.List_view.get(0).setProgress(progress);
                                    handler1.postDelayed(this, 1);
                                    MainActivity.adpter.notifyDataSetChanged();

                                }
                            }
                        }, 2);

                    }
                });
               try {
                   // Joins every resolved input path into the single output file named from the
                   // title.
                   if (MainActivity.File_orginal.size() > 0 && MainActivity.file != null) {
                       AppendExample.GetVideoTrack(MainActivity.File_orginal,MainActivity.file,getApplicationContext());
                   }
               }catch (ConcurrentModificationException | IOException e){
                   Log.e("TAG", "onHandleIntent: joker is stop service " );
               }


            }
        }else if (intent.getAction().equals("55")){
            shouldSave = true;
            // This job runs only when the intent carries no data URI; an intent with a data URI
            // gets just a warning toast from R.string.Choose.
            if (intent.getData() == null) {
                String file_name = intent.getStringExtra("name");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.floatingActionButton.setEnabled(false);
                        // The row is added on the main thread with a fixed third value of 51555,
                        // since no input sizes are read in this job.
                        MainActivity.List_view.add(new Contarct(file_name, "-", 51555));
                        MainActivity.adpter = new Adpter(getApplicationContext(), MainActivity.List_view);
                        Fragment_one.listView_load.setAdapter(MainActivity.adpter);
                    }
                });
                // The output goes into the directory returned by folder("Video") and takes its
                // name from the name extra.
                MainActivity.file = new File(MainActivity.folder("Video"), file_name + ".mp4");
                intent.getParcelableArrayListExtra("value");
                try {
                    // The PATH extra already holds file paths, so no URI resolution is needed.
                    // Failures are only logged, and onDestroy judges the result by the output's
                    // length.
                    AppendExample.GetVideoTrack(intent.getStringArrayListExtra("PATH"), MainActivity.file, getApplicationContext());
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toasty.warning(getApplicationContext(),getString(R.string.Choose)). show();

                    }
                });
            }
        }else if (intent.getAction().equals("Cut")){
            MainActivity.cancel = 6;
            // The extension comes from the Videos flags: sound on with photo off gives an .mp3,
            // and any other combination gives an .mp4, both in the Video folder.
            if (Videos.boolean_sound && !Videos.boolean_photo){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MainActivity.file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_+"/Video",  intent.getStringExtra("name") + ".mp3");
                }else {
                    MainActivity.file = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_)+"/Video" ,intent.getStringExtra("name") + ".mp3");

                }
            }else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MainActivity.file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_+"/Video",  intent.getStringExtra("name") + ".mp4");
                }else {
                    MainActivity.file = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_)+"/Video" ,intent.getStringExtra("name") + ".mp4");

                }
            }
            // Only the first PATH entry is cut, and its length is added to number to form the
            // row's third value.
            File filee = new File(intent.getStringArrayListExtra("PATH").get(0));
            MainActivity.number = (int) (MainActivity.number + filee.length());
            MainActivity.cancel = 4;
            MainActivity.notifcation = 0;

            // As in the merge job, a row is added only when the list is empty.
            if (MainActivity.List_view.size() <= 0) {
                MainActivity.List_view.add(0, new Contarct(MainActivity.file.getName(), "-", MainActivity.number));
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.floatingActionButton.setEnabled(false);
                    MainActivity.adpter = new Adpter(getApplicationContext(), MainActivity.List_view);
                    Fragment_one.listView_load.setAdapter(MainActivity.adpter);
                }
            });
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // keeps advancing the first list item's progress until the list is cleared
                    Handler handler1  = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivity.List_view.size() >0 ){
                                progress = 17000 + progress;
                                MainActivity.List_view.get(0).setProgress(progress);
                                handler1.postDelayed(this, 1);
                                MainActivity.adpter.notifyDataSetChanged();

                            }
                        }
                    }, 2);

                }
            });
            shouldSave = true;
            // The first model_ in the value extra supplies the start and end bounds.
            ArrayList<model_> list = intent.getParcelableArrayListExtra("value");
            int End  = list.get(0).getEnd();
            int start = list.get(0).getStart();
            // The cut runs only when end is greater than start. With equal or reversed bounds,
            // nothing is written here, and onDestroy then sees a zero length for a file that does
            // not exist.
            if (End > start) {
                try {
                    // The sound and photo flags are passed to CutVideo unchanged, so the muxer
                    // keeps the same tracks that the extension choice above assumed.
                    new CutVideo().genVideoUsingMuxer(new File(intent.getStringArrayListExtra("PATH").get(0)).getPath(), MainActivity.file.getPath(), start, End, Videos.boolean_sound, Videos.boolean_photo);

                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Service callbacks run on the main thread, so the button and lists are changed directly
        // here. The list refresh is still posted so it follows any earlier posted work.
        super.onDestroy();
        Log.e("TAG", "onDestroy: " );

        MainActivity.floatingActionButton.setEnabled(true);
        // Emptying List_view also ends the progress loops, which check its size on each tick.
        if (MainActivity.List_view.size() != 0){
            MainActivity.List_view.clear();
        }
        if (MainActivity.File_orginal.size() != 0){
            MainActivity.File_orginal.clear();
        }

        if (MainActivity.File_Convert.size() != 0){
            MainActivity.File_Convert.clear();
        }
        // The finish toast appears only while notifcation is still 0.
        if (MainActivity.notifcation == 0){
            Toasty.success(getApplicationContext(), getString(R.string.finish), Toast.LENGTH_SHORT).show();

        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.progressBar.setVisibility(View.GONE);
                if (Fragment_one.listView_load != null && MainActivity.adpter != null) {
                    MainActivity.adpter.notifyDataSetChanged();
                    Fragment_one.listView_load.setAdapter(MainActivity.adpter);
                }
            }
        });
        // Per-run counters return to zero so the next batch adds up sizes from scratch.
        MainActivity.Count = 0;
        MainActivity.number = 0;
        MainActivity.progssbar = 0;
      // The insert runs on the disk executor, off the main thread, and the flag is cleared at once
      // so a later destroy does not save again.
      if (shouldSave) {
          AppExecutors.getInstance().diskIO().execute(new Runnable() {
              @Override
              public void run() {
                  // An output with content is stored with its name, formatted size, path and
                  // current time. An empty or missing one brings a warning, and the file is
                  // deleted on the main thread if it exists.
                  if (MainActivity.file != null && MainActivity.file.length() > 0) {
                      MainActivity.data_name.contarctDao().insert(new Contarct(MainActivity.file.getName(), Converter.formatSize(MainActivity.file.length()) + "",MainActivity.file.getPath(), new Date()));

                  } else {
                       mHandler.post(new Runnable() {
                           @Override
                           public void run() {
                               Toasty.warning(getApplicationContext(), getString(R.string.sorry)).show();
                               if (MainActivity.file != null && MainActivity.file.exists()) {
                                   MainActivity.file.delete();
                               }
                           }
                       });
                  }
                  // Refreshes the list after either outcome once the database work is done.
                  mHandler.post(new Runnable() {
                      @Override
                      public void run() {
                          if (MainActivity.adpter != null){
                              MainActivity.adpter.notifyDataSetChanged();
                          }                      }
                  });
              }
          });
          shouldSave = false;
      }
        if (MainActivity.DataBase.size() > 0) {
            MainActivity.DataBase.clear();
        }
        // Resets the one-per-run toast guard and the progress total for the next run.
        MainActivity.toast = false;
        progress = 0;
        // Clears the app cache through Delete_cash after each run.
        Delete_cash.deleteCache(getApplicationContext());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the interstitial ad only when both the ad and the activity reference are
                // set; otherwise it only logs.
                if (MainActivity.mInterstitialAd != null && MainActivity.mainActivity != null) {
                    MainActivity.mInterstitialAd.show(MainActivity.mainActivity);
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });

    }

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through started
        // intents.
        return null;
    }
}

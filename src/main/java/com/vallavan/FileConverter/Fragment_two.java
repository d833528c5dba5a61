/*
 * Shows the stored file records in a searchable list and lets the user open or delete them.
 * Records come from the shared RoomLiveData view model: Query observes it and binds each emission
 * to a new Adpter_Room_Database, and the search box filters that adapter. A tap builds a view
 * intent from the stored path's extension. A long press removes both the database row and the file
 * on disk through the static Data_name instance. The options menu adds a store link, a support
 * mail and a delete-all action. Database work runs on the AppExecutors disk executor, and results
 * are posted back to the main looper.
 */
package com.vallavan.FileConverter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUriExposedException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.vallavan.FileConverter.List_view.Adpter_Room_Database;
import com.vallavan.FileConverter.List_view.Contarct;
import com.vallavan.FileConverter.Room_Database.AppExecutors;
import com.vallavan.FileConverter.Room_Database.Data_name;
import com.vallavan.FileConverter.Room_Database.RoomLiveData;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the list's click and long-click listener. Both handlers read items from the adapter
 * field, which holds whatever adapter the last emission installed.
 */
public class Fragment_two extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
     /**
      * Rebuilt on every tap in onItemClick, so it only holds the intent from the most recent tap.
      */
     Intent intent;
     Uri uri;
    /**
     * Static, and reassigned on every onCreateView, so it always points at the most recently
     * inflated list; onDestroyView clears it.
     */
    public static ListView listView;
    /**
     * Both handlers post to the main thread. The delete paths use mHandler and Query uses handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static and assigned in onCreateView. The delete paths read its DAO later from the disk
     * executor.
     */
    public static Data_name data_name;
    public static Context fragment_two;

    SearchView searchView;
    /**
     * Replaced on every emission in Query. Search, taps and long presses all go through the
     * current value.
     */
    Adpter_Room_Database adapter;
  private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    @Nullable

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        View inflate= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_two,container,false);
        listView=inflate.findViewById(R.id.ListView_Data);
        fragment_two = getActivity();
         // Starts with an empty list so the ListView has an adapter before the first emission
         // arrives.
         adapter=new Adpter_Room_Database(getActivity(),new ArrayList<Contarct>(),getFragmentManager());
        listView.setAdapter(adapter);
        // Observation starts here, before data_name is assigned on the next line. The delete paths
        // only read data_name later, from dialog callbacks.
        Query();
        data_name = Data_name.getInstance(getActivity());
        View view_em=inflate.findViewById(R.id.view_em);
        // Shown in place of the list whenever the adapter reports no rows.
        listView.setEmptyView(view_em);
        return inflate;
    }
    MenuItem menuItem;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
    }

    public void Query(){
        // Observes with the view as lifecycle owner, so emissions keep arriving for as long as this
        // view lives. Each emission hops to the disk executor and then back to the main looper
        // before the adapter is touched.
        ViewModelProviders.of(getActivity()).get(RoomLiveData.class).getTask().observe(getViewLifecycleOwner(), list ->
                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                // The emitted list is cast to a raw ArrayList. A
                                // ClassCastException, or any other RuntimeException from building
                                // or setting the adapter, is caught and ignored, and the previous
                                // adapter stays on screen.
                                adapter = new Adpter_Room_Database(getActivity(), (ArrayList) list, getFragmentManager());
                                listView.setAdapter(adapter);}catch (RuntimeException e){}

                            }
                        });
                    }
                }));
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home_app,menu);
        menu.findItem(R.id.search).setVisible(true);
        menu.findItem(R.id.reta).setVisible(true);
        menu.findItem(R.id.Send_complaints).setVisible(true);
        // setVisible returns the same MenuItem, so menuItem ends up holding the delete-all entry.
        menuItem= menu.findItem(R.id.delete_All).setVisible(true);
        // The cast needs the search item's action view to be the androidx SearchView class.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        // Filtering on both submit and every text change makes results follow each keystroke. The
        // filter goes through whatever the adapter field holds at that moment.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        {
            // Every item, handled or not, falls through to return true.
            if (item.getItemId() == R.id.reta) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vallavan.FileConverter"));
                    // setPackage restricts the link to the store app. If that app is missing,
                    // startActivity throws ActivityNotFoundException, which is turned into a
                    // toast.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.vending");

                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "You may not own a play store", Toast.LENGTH_LONG).show();
                }
            } else if (item.getItemId() == R.id.delete_All) {
                // Asks for confirmation before any row is removed.
                AlertDialog altr = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.Delete_all)
                        .setMessage(getString(R.string.Do_you))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The bulk delete runs on the disk executor so the query stays off
                                // the main thread.
                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        data_name.contarctDao().deleteAllContracts();
                                        // Once the delete has finished, the follow-up step is
                                        // posted to the main looper.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Adpter_Room_Database adpter_room_database = new Adpter_Room_Database(getActivity(), new ArrayList<Contarct>(), getFragmentManager());
                                                adpter_room_database.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            } }).create();
                // AlertDialog.getButton returns null until the dialog is shown, so the button
                // colours are set in the show listener.
                altr.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button b = altr.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setTextColor(getResources().getColor(R.color.color_primry2));
                        Button c = altr.getButton(AlertDialog.BUTTON_NEGATIVE);
                        c.setTextColor(getResources().getColor(R.color.black));
                    }
                });
                altr.show();
            } else if (item.getItemId() == R.id.Send_complaints) {
                sendMail();
            }

            return true;
        }
    }

    private void sendMail() {
        // ACTION_SEND with the message/rfc822 type narrows the chooser to apps that handle mail.
        // EXTRA_EMAIL must be a String array.
        Intent intent = new Intent (Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@contact.example"});
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

         intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        intent.putExtra(Intent.EXTRA_TEXT, "message");
        intent.setType("message/rfc822");
        try {
            // The chooser is titled with the app name. If no app can take the intent,
            // ActivityNotFoundException is turned into a toast.
            startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
        }
        catch (android.content.ActivityNotFoundException ex){
            Toast.makeText(getActivity(), "You may not own Email", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        try {
            final Contarct contarct;
            // The position comes from the ListView. If the list has changed underneath it, getItem
            // can throw IndexOutOfBoundsException, which the outer catch handles.
            contarct = (Contarct) adapter.getItem(position);
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri pathUri = Uri.parse(contarct.getPath());
            uri = Uri.parse("file://" + pathUri.getPath());
            Log.e("TAG", pathUri.getPath());
            // Types are matched with contains anywhere in the path, in the order mp3, pdf, zip,
            // mp4, and only in the listed letter cases. For example, "/x/a.mp3.pdf" is opened as
            // audio. A path matching none of them leaves the intent with no action or data.
            if (pathUri.getPath().contains(".mp3")) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "audio/*");
            } else if (pathUri.getPath().contains(".Pdf") | pathUri.getPath().contains(".pdf")) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
            } else if (pathUri.getPath().contains(".Zip") | pathUri.getPath().contains(".zip")) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/zip");
            } else if (pathUri.getPath().contains(".mp4") | pathUri.getPath().contains(".Mp4")) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
            }

            try {
                try {
                    getActivity().startActivity(Intent.createChooser(intent, contarct.text_name));

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "You don't have apps to run", Toast.LENGTH_SHORT).show();
                }
            } catch (FileUriExposedException mp4) {
                // file:// URIs are rejected, so retry through the FileProvider
                Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.vallavan.FileConverter",new File(pathUri.getPath()));
                if (pathUri.getPath().contains(".mp3")) {

                    // The send intent from ShareCompat is turned into a view intent on the content
                    // URI. setFlags replaces all flags, so the read grant must be added after it
                    // or the receiving app cannot open the URI.
                    Intent viewIntent = ShareCompat.IntentBuilder.from(getActivity())
                            .setStream(contentUri)
                            .getIntent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setAction(android.content.Intent.ACTION_VIEW)
                            .setDataAndType(contentUri, "audio/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        getActivity().startActivity(Intent.createChooser(viewIntent, contarct.text_name));

                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "You don't have apps to run", Toast.LENGTH_SHORT).show();
                    }
                } else if (pathUri.getPath().contains(".Pdf") | pathUri.getPath().contains(".pdf")) {
                    // Same construction as the audio branch, with the application/pdf type.
                    Intent viewIntent = ShareCompat.IntentBuilder.from(getActivity())
                            .setStream(contentUri) // uri from FileProvider
                            .getIntent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setAction(android.content.Intent.ACTION_VIEW)
                            .setDataAndType(contentUri, "application/pdf")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        getActivity().startActivity(Intent.createChooser(viewIntent, contarct.text_name));

                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "You don't have apps to run", Toast.LENGTH_SHORT).show();
                    }
                } else if (pathUri.getPath().contains(".Zip") | pathUri.getPath().contains(".zip")) {
                    // Same construction, with the application/zip type.
                    Intent viewIntent = ShareCompat.IntentBuilder.from(getActivity())
                            .setStream(contentUri) // uri from FileProvider
                            .getIntent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setAction(android.content.Intent.ACTION_VIEW)
                            .setDataAndType(contentUri, "application/zip")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        getActivity().startActivity(Intent.createChooser(viewIntent, contarct.text_name));

                    }
                    catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "You don't have apps to run", Toast.LENGTH_SHORT).show();
                    }
                } else if (pathUri.getPath().contains(".mp4") | pathUri.getPath().contains(".Mp4")) {
                    Intent viewIntent = ShareCompat.IntentBuilder.from(getActivity())
                            .setStream(contentUri) // uri from FileProvider
                            .getIntent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setAction(Intent.ACTION_VIEW)
                            .setDataAndType(contentUri, "video/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        getActivity().startActivity(Intent.createChooser(viewIntent, contarct.text_name));

                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "You don't have apps to run", Toast.LENGTH_SHORT).show();
                    }

                }
            }}catch (IndexOutOfBoundsException e){
            // After a stale position, the adapter is told to refresh and MainActivity's pager is
            // moved to page 0.
            if(adapter!=null){
            adapter.notifyDataSetChanged();
                MainActivity.viewPager2.setCurrentItem(0);
            }
        }
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
        // Asks before deleting. The item is taken at the long press, as the list may be filtered
        // or refreshed before OK is pressed.
        final Contarct contarct = (Contarct) adapter.getItem(position);
        // OK deletes the database row first, then the file on disk. Cancel does nothing.
        final AlertDialog altr = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delet_)
                .setMessage(R.string.delet)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Runs on the disk executor. The file removal and the toast
                                    // are posted to the main looper only after this call returns.
                                    data_name.contarctDao().delete(contarct);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (contarct != null) {

                                                // The stored path is used directly as a file path
                                                // here, whereas onItemClick first parses it as a
                                                // URI.
                                                File file = new File(contarct.getPath());
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }

                                            // Shown whether or not a file existed at the path.
                                            Toast.makeText(getActivity(), getString(R.string.Deletionsucceeded), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                } catch (IndexOutOfBoundsException mp) {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                        MainActivity.viewPager2.setCurrentItem(0);

                                    }
                                }
                            }
                        });

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        altr.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = altr.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextColor(getActivity().getResources().getColor(R.color.color_primry2));
                Button c = altr.getButton(AlertDialog.BUTTON_NEGATIVE);
                c.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        });
        altr.show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    /**
     * Keeps only the records whose text_name contains the text, ignoring case, and installs that
     * subset. For example, "RE" matches "Report.pdf" but not "song.mp3". Because it reads the
     * adapter's current list, repeated calls only narrow the result.
     */
    private void filter(String text) {
        ArrayList<Contarct> filterdNames = new ArrayList<>();
        for (Contarct s : adapter.getArray_list()) {
            if (s.text_name.toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }
        adapter.setArrayList(filterdNames);
    }
    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The statics would keep the destroyed activity and its list reachable.
        listView = null;
        fragment_two = null;
    }
}

/*
 * ViewModel holding the newest-first LiveData of saved files, so observers keep the same query
 * across configuration changes.
 */
package com.vallavan.FileConverter.Room_Database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.vallavan.FileConverter.List_view.Contarct;

import java.util.List;

public class RoomLiveData extends AndroidViewModel {
    private final LiveData<List<Contarct>> task;

    public RoomLiveData(@NonNull Application application) {
        super(application);
        // Room's LiveData runs the query off the main thread and emits again whenever the Contarct
        // table changes.
        task = Data_name.getInstance(application).contarctDao().loadAllContracts();
    }

    public LiveData<List<Contarct>> getTask() {
        return task;
    }
}

/*
 * Runs a task off the main thread by wrapping it in a new AsyncTaskLoader whose loadInBackground
 * calls the task, then starting that load with forceLoad.
 */
package jp.normelio.common.asynctask;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import jp.normelio.listener.AsyncTaskProcess;

public class BaseAsyncTask {

    private Context mContext;
    public BaseAsyncTask(Context context) {
        mContext = context;
    }


    public static void execute(Context context, AsyncTaskProcess asyncTaskProcess) {
        new AsyncTaskLoader<Object>(context) {
            @Override
            public Object loadInBackground() {
                asyncTaskProcess.execute();
                return null;
            }
        }.forceLoad();
    }

}

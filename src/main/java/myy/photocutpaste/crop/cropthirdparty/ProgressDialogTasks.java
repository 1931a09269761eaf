/*
 * Runs a job on a worker thread while a spinner dialog covers the activity, and ties that dialog
 * to the activity's lifecycle. The task registers itself as a lifecycle callback. It hides the
 * dialog on stop and shows it again on start. It dismisses the dialog either when the job
 * finishes, through a post to the supplied handler, or at once when the activity is destroyed.
 */
package myy.photocutpaste.crop.cropthirdparty;

import android.app.ProgressDialog;
import android.os.Handler;

public final class ProgressDialogTasks {
    /**
     * Shows a spinner dialog that cannot be cancelled and runs job on a new thread. The dialog
     * is dismissed through handler once the job ends.
     */
    public static void startBackgroundJob(LifecycleActivity activity, String title, String message, Runnable job, Handler handler) {
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new ProgressDialogTask(activity, job, dialog, handler)).start();
    }

    static final class ProgressDialogTask extends LifecycleActivity.EmptyLifecycleCallback implements Runnable {
        private final Handler handler;
        private final Runnable task;
        final LifecycleActivity activity;
        final ProgressDialog dialog;

        public ProgressDialogTask(final LifecycleActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.task = task;
            // Registration happens on the calling thread before the worker starts, so a stop or
            // destroy that arrives mid-job reaches this task.
            if (!activity.callbacks.contains(this)) {
                activity.callbacks.add(this);
            }
            this.handler = handler;
        }

        @Override
        public final void run() {
            try {
                task.run();
            } finally {
                // Sitting in finally, the dismissal happens even when the job throws. Posting
                // moves it off the worker and onto the handler's thread.
                handler.post(dismissRunnable);
            }
        }

        private final Runnable dismissRunnable = new Runnable() {
            @Override
            public final void run() {
                activity.callbacks.remove(ProgressDialogTask.this);
                if (dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        };

        @Override
        public final void onDestroy2() {
            dismissRunnable.run();
            // The dismissal has just run, so any post still queued from the worker is dropped
            // rather than run a second time.
            handler.removeCallbacks(dismissRunnable);
        }

        @Override
        public final void onStop2() {
            dialog.hide();
        }

        @Override
        public final void onStart2() {
            dialog.show();
        }
    }
}

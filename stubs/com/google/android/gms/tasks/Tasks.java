/* Stand-in for Google Play services tasks (com.google.android.gms.tasks), kept out of this build so that
 * no Play services AARs are needed: tasks that have already ended. */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new DoneTask<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new DoneTask<>(null, e);
    }

    private static final class DoneTask<TResult> extends Task<TResult> {

        private final TResult result;
        private final Exception exception;

        DoneTask(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public TResult getResult() {
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }

        /**
         * Listeners run at once on the calling thread, before the add call returns; the library
         * runs them on the main thread through a posted call, even for a finished task.
         */
        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            listener.onComplete(this);
            return this;
        }

        @Override
        public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
            if (exception == null) listener.onSuccess(result);
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(OnFailureListener listener) {
            if (exception != null) listener.onFailure(exception);
            return this;
        }

        @Override
        public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
            return this;
        }
    }
}

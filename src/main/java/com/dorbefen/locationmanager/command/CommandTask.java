/*
 * Runs commands given as JSON arrays one after another on a background thread pool, each shaped as
 * a command string optionally followed by one argument. enqueue parses the input into CommandTask
 * objects and adds them to a shared static list. It then starts processNext unless a chain is
 * already running. processNext takes the head task and hands it to the pool, and that task's
 * callback calls processNext again, so the next command starts only after the current one reports
 * success or failure. Each command runs through run, which dispatches by name to a handler that
 * calls BackgroundGeolocation, TSConfig, TrackingService or TSLog and finishes through the stored
 * callback.
 */
package com.dorbefen.locationmanager.command;

import android.content.Context;

import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;
import com.dorbefen.locationmanager.adapter.TSConfig;
import com.dorbefen.locationmanager.adapter.callback.TSCallback;
import com.dorbefen.locationmanager.adapter.callback.TSLocationCallback;
import com.dorbefen.locationmanager.data.SQLQuery;
import com.dorbefen.locationmanager.geofence.TSGeofence;
import com.dorbefen.locationmanager.location.TSLocation;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.locationmanager.service.TrackingService;
import com.dorbefen.tslocationmanager.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executes a serial command-queue, one command at a time.
 */

public class CommandTask implements Runnable {

    public static final String LOG_TAG = Application.orFFs("");
    private static final String LOG_PREFIX = Application.orFFs("");

    // Commands
    private static final List<CommandTask> pendingTasks = new ArrayList<>();
    /**
     * True while a processNext chain is active, so a second enqueue call only adds to the list
     * instead of starting a parallel chain.
     */
    private static final AtomicBoolean processing = new AtomicBoolean(false);

    /**
     * Held weakly so a queued command does not keep the caller's Context alive; getContext turns a
     * collected reference into a command failure.
     */
    private WeakReference<Context> contextRef;
    /**
     * Set by execute before the task reaches the pool; every handler ends by calling it, and that
     * call moves the queue forward.
     */
    private CommandCallback callback;
    private Object argument = null;
    private final String command;

    /**
     * Accepts either a single command such as ["cmd", arg] or a batch such as [["a"], ["b", 1]],
     * telling them apart by the type of the first element.
     */
    public static void enqueue(Context context, JSONArray commandQueueArray) {
        synchronized (pendingTasks) {
            try {
                // An empty outer array makes get(0) throw, so nothing is added and only the error
                // is logged; processing can still start and will find the list empty.
                if (commandQueueArray.get(0).getClass() == JSONArray.class) {
                    int cnt = commandQueueArray.length();
                    for (int i=0;i<cnt;i++) {
                        // If a later batch element is not an array, getJSONArray throws and the
                        // loop stops there, but the commands added before it stay queued.
                        addCommand(commandQueueArray.getJSONArray(i));
                    }
                } else {
                    addCommand(commandQueueArray);
                }
            } catch (JSONException e) {
                TSLog.logger.error(TSLog.error(Application.orFFs("") + e.getMessage()));
            }
        }
        // Runs outside the lock; only the caller that flips the flag from false to true starts the
        // chain.
        if (processing.compareAndSet(false, true)) {
            processNext(context);
        }
    }

    /**
     * A command array that cannot be parsed is logged and dropped here, so a bad command never
     * stops the rest of the batch.
     */
    private static void addCommand(JSONArray commandArray) {
        try {
            pendingTasks.add(new CommandTask(commandArray));
        } catch (CommandException e) {
            TSLog.logger.error(TSLog.error(e.toString()), e);
        }
    }

    /**
     * Called by enqueue and again from each task's callback, which may run on a pool thread, so
     * removing the head and clearing the flag both happen under the list lock.
     */
    private static void processNext(final Context context) {
        synchronized(pendingTasks) {
            if (pendingTasks.isEmpty()) {
                // Clearing the flag when the list is empty lets the next enqueue start a new
                // chain.
                processing.set(false);
                return;
            }
            CommandTask task = pendingTasks.remove(0);
            // execute only submits the task to the thread pool and returns, so the lock is
            // released before the command actually runs.
            task.execute(context, new CommandCallback() {
                public void onSuccess() {
                    processNext(context);
                }
                public void onFailure(CommandException error) {
                    // processNext() regardless of error.
                    TSLog.logger.error(TSLog.error(error.toString() + Application.orFFs("")), error);
                    processNext(context);
                }
            });
        }
    }

    /**
     * Index 0 becomes the command name and index 1, if present, the argument; for ["x", {...}] the
     * argument is the JSONObject, and any further elements are ignored.
     */
    private CommandTask(JSONArray commandArray) throws CommandException {
        try {
            this.command = commandArray.getString(0);
            if (commandArray.length() > 1) {
                this.argument = commandArray.get(1);
            }
        } catch (JSONException e) {
            // A missing element at index 0 ends up here, and addCommand logs and skips the
            // command.
            throw new CommandException(Application.orFFs(""));
        }
    }

    /**
     * Sets only the fields whose keys are present and leaves the rest to the builder's own
     * handling; build() may still reject the result by throwing TSGeofence.Exception.
     */
    private static TSGeofence buildGeofence(JSONObject params) throws TSGeofence.Exception, JSONException {
        TSGeofence.Builder builder = new TSGeofence.Builder();
        if (params.has(Application.orFFs(""))) {
            builder.setIdentifier(params.getString(Application.orFFs("")));
        }
        if (params.has(Application.orFFs(""))) {
            builder.setLatitude(params.getDouble(Application.orFFs("")));
        }
        if (params.has(Application.orFFs(""))) {
            builder.setLongitude(params.getDouble(Application.orFFs("")));
        }
        if (params.has(Application.orFFs(""))) {
            // The JSON number is read as a double and narrowed to float for the builder.
            builder.setRadius((float)params.getDouble(Application.orFFs("")));
        }
        if (params.has(Application.orFFs(""))) {
            builder.setNotifyOnEntry(params.getBoolean(Application.orFFs("")));
        }
        if (params.has(Application.orFFs(""))) {
            builder.setNotifyOnExit(params.getBoolean(Application.orFFs("")));
        }
        if (params.has(Application.orFFs(""))) {
            builder.setNotifyOnDwell(params.getBoolean(Application.orFFs("")));
        }
        if (params.has(Application.orFFs(""))) {
            builder.setLoiteringDelay(params.getInt(Application.orFFs("")));
        }
        if (params.has(Application.orFFs(""))) {
            builder.setExtras(params.getJSONObject(Application.orFFs("")));
        }
        return builder.build();
    }

    /**
     * Adds a geofence using a single-arity config param.
     *
     */
    private void addGeofence() throws CommandException {
        // Needs exactly a JSONObject argument; any other type ends the command through run's
        // catch.
        checkArgumentType(JSONObject.class);

        try {
            BackgroundGeolocation.getInstance(getContext()).addGeofence(buildGeofence((JSONObject) argument));
            callback.onSuccess();
        } catch (JSONException e) {
            callback.onFailure(new CommandException(e.getMessage()));
        } catch (TSGeofence.Exception e) {
            callback.onFailure(new CommandException(e.getMessage()));
        }
    }

    /**
     * Add an array of geofences using JSONArray of geofence-JSONObject arguments.
     *
     */
    private void addGeofences() throws CommandException {
        checkArgumentType(JSONArray.class);

        JSONArray geofenceArray = (JSONArray) argument;
        final List<TSGeofence> geofenceList = new ArrayList<>();
        // Every entry is built before anything is passed to the adapter, so the first bad entry
        // fails the whole command and no geofence from the batch is added.
        for (int i=0;i<geofenceArray.length();i++) {
            try {
                TSGeofence geofence = buildGeofence(geofenceArray.getJSONObject(i));
                geofenceList.add(geofence);
            } catch (JSONException e) {
                callback.onFailure(new CommandException(e.getMessage()));
                return;
            } catch (TSGeofence.Exception e) {
                callback.onFailure(new CommandException(e.getMessage()));
                return;
            }
        }
        BackgroundGeolocation.getInstance(getContext()).addGeofences(geofenceList, new TSCallback() {
            public void onSuccess() {
                callback.onSuccess();
            }
            public void onFailure(String error) {
                callback.onFailure(new CommandException(error));
            }
        });
    }

    /**
     * Removes a geofence using a single-arity String argument.
     * callback.onSuccess() regardless of failure.
     *
     */
    private void removeGeofence() throws CommandException {
        checkArgumentType(String.class);
        // checkArgumentType has already ensured a String, so valueOf just passes it through.
        String identifier = String.valueOf(argument);

        BackgroundGeolocation.getInstance(getContext()).removeGeofence(identifier, new TSCallback() {
            public void onSuccess() {
                callback.onSuccess();
            }
            public void onFailure(String error) {
                callback.onSuccess();   // <--  always onSuccess
            }
        });
    }

    /**
     * Removes geofences using a single-arity JSONArray param.
     * callback.onSuccess() regardless of failure.
     *
     */
    private void removeGeofences() throws CommandException {
        // A missing argument is treated as an empty identifier list rather than a type error.
        if (argument == null) {
            argument = new JSONArray();
        }
        checkArgumentType(JSONArray.class);

        List<String> identifiers = new ArrayList<>();
        try {
            JSONArray identifierArray = (JSONArray) argument;
            int cnt = identifierArray.length();
            for (int i=0; i<cnt; i++) {
                // Entries are converted with toString, so a numeric identifier such as 5 becomes
                // "5".
                identifiers.add(identifierArray.get(i).toString());
            }
        } catch (JSONException e) {
            throw new CommandException(e.getMessage());     // <-- JSONException here ONLY.
        }
        BackgroundGeolocation.getInstance(getContext()).removeGeofences(identifiers, new TSCallback() {
            public void onSuccess() {
                callback.onSuccess();
            }
            public void onFailure(String error) {
                callback.onSuccess();   // <--  always onSuccess
            }
        });
    }

    /**
     * Update Config from single arity JSONObject param.
     *
     */
    private void updateConfig() throws CommandException {
        checkArgumentType(JSONObject.class);

        TSConfig config = TSConfig.getInstance(getContext());
        // Success is reported right after the update call returns, with no asynchronous
        // confirmation.
        config.updateWithJSONObject((JSONObject) argument);
        callback.onSuccess();
    }

    private void stopTracking() throws CommandException {
        BackgroundGeolocation.getInstance(getContext()).stop(new TSCallback() {
            public void onSuccess() {
                callback.onSuccess();
            }
            public void onFailure(String error) {
                callback.onFailure(new CommandException(error));
            }
        });
    }

    /**
     * run passes 1 or 0 here; the callback resolves on the first location delivered or on an error
     * code, and the code becomes the failure message.
     */
    private void applyTrackingMode(final int trackingMode) throws CommandException {
        Context context = getContext();
        TSConfig config = TSConfig.getInstance(context);
        boolean enabled = config.getEnabled();

        // The comparison must come before setTrackingMode, or the new mode would always equal the
        // stored one.
        boolean modeChanged = (config.getTrackingMode() != trackingMode);
        config.setTrackingMode(trackingMode);

        TSLocationCallback locationCallback = new TSLocationCallback() {
            public void onLocation(TSLocation tsLocation) {
                callback.onSuccess();
            }
            public void onError(Integer errorCode) {
                callback.onFailure(new CommandException(errorCode.toString()));
            }
        };
        // Only a mode switch while tracking is enabled uses changeTrackingMode; every other case
        // goes through TrackingService.start.
        if (modeChanged && enabled) {
            TrackingService.changeTrackingMode(context, trackingMode, locationCallback);
        } else {
            TrackingService.start(context, locationCallback);
        }
    }

    private void changePace() throws CommandException {
        checkArgumentType(Boolean.class);

        Context context = getContext();
        BackgroundGeolocation adapter = BackgroundGeolocation.getInstance(context);
        TSConfig config = TSConfig.getInstance(context);
        boolean isMoving = (Boolean) argument;
        // The adapter is called only when the requested state differs from the stored one; a
        // repeated request succeeds at once without touching the adapter.
        if (config.getIsMoving() != isMoving) {
            adapter.changePace(isMoving, new TSCallback() {
                public void onSuccess() {
                    callback.onSuccess();
                }
                public void onFailure(String error) {
                    callback.onSuccess();   // <--  always onSuccess.
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    private void uploadLog() throws CommandException {
        checkArgumentType(String.class);
        String params = String.valueOf(argument);

        // A new query object is created for each upload and passed to TSLog.uploadLog together
        // with the string argument.
        SQLQuery query = SQLQuery.create();
        TSLog.uploadLog(getContext(), params, query, new TSCallback() {
            public void onSuccess() {
                callback.onSuccess();
            }
            public void onFailure(String error) {
                callback.onFailure(new CommandException(error));
            }
        });
    }
    private void destroyLog() throws CommandException {
        BackgroundGeolocation.getInstance(getContext()).destroyLog(new TSCallback() {
            public void onSuccess() {
                callback.onSuccess();
            }
            public void onFailure(String error) {
                callback.onFailure(new CommandException(error));
            }
        });
    }

    /**
     * Stores the context and callback first, because run reads both from a pool thread.
     */
    private void execute(Context context, CommandCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        BackgroundGeolocation.getThreadPool().execute(this);
    }


    private Context getContext() throws CommandException {
        // Each handler calls this before its work, so a collected Context fails the command
        // instead of passing null into the adapters.
        Context context = contextRef.get();
        if (context == null) {
            // No context: the command cannot proceed.
            throw new CommandException(Application.orFFs(""));
        }
        return context;
    }

    @Override
    public void run() {
        // Logs every command and its argument before dispatch, including commands that later fail.
        TSLog.logger.info(Application.orFFs("") + command
                + Application.orFFs("") + argument + Application.orFFs(""));

        try {
            // Command names are compared case-insensitively, and the first matching branch wins.
            if (command.equalsIgnoreCase(Application.orFFs(""))) {
                stopTracking();

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                applyTrackingMode(1);

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                applyTrackingMode(0);

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                changePace();

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                updateConfig();

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                addGeofence();

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                addGeofences();

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                removeGeofence();

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                removeGeofences();

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                uploadLog();

            } else if (command.equalsIgnoreCase(Application.orFFs(""))) {
                destroyLog();

            } else {
                // An unknown name is reported as a failure, which still lets processNext continue
                // with the queue.
                callback.onFailure(new CommandException(Application.orFFs("")
                        + command));
            }
        } catch (CommandException e) {
            callback.onFailure(e);
        }
    }

    /**
     * Requires the exact runtime class, so a subclass is rejected and a JSON number fails where a
     * Boolean or String is expected.
     */
    private void checkArgumentType(Class<?> clazz) throws CommandException {
        if (argument == null) {
            throw new CommandException(command
                    + Application.orFFs("")
                    + clazz
                    + Application.orFFs("")
            );
        } else if (argument.getClass() != clazz) {
            throw new CommandException(command
                    + Application.orFFs("")
                    + clazz
                    + Application.orFFs("")
                    + argument.getClass().toString()
            );
        }
    }

    /**
     * Implemented only by processNext; both methods lead to processNext, so each handler must call
     * exactly one of them once.
     */
    interface CommandCallback {
        void onSuccess();
        void onFailure(CommandException e);
    }

    /**
     * Keeps the message in its own field and shows it through toString, which is what the logging
     * in addCommand and processNext prints.
     */
    static class CommandException extends Exception {
        private final String message;
        CommandException(String message) {
            this.message = message;
        }
        @Override
        public String toString() {
            return Application.orFFs("")
                    + message;
        }
    }
}

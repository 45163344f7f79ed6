/*
 * Loads a signal file, plus an optional extra one, each a JSON array of message objects. Elements
 * are streamed one by one through a chain of selectors, and the first selector to accept a message
 * keeps it. After both files it calls onSelectionEnd on every selector and only then sets
 * openState to true, which observeOpen publishes. The query methods read from the selectors; close
 * clears them and resets the flag, and open throws while already open.
 */
package com.baijiayun.videoplayer;

import android.util.Log;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.baijiayun.playback.util.LPKVOSubject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import io.reactivex.Flowable;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SignalReader {
    /**
     * Added to selectors only by open, and only when both the SDK-wide flag and userSignalEnabled
     * are set; otherwise parsing never feeds it.
     */
    private UserMessagePool userSelector = new UserMessagePool();
    private DocSignalSelector docSelector = new DocSignalSelector();
    private ShapeMessagePool shapeSelector = new ShapeMessagePool();
    private NoticeSelector noticeSelector = new NoticeSelector();
    private PresenterSelector presenterSelector = new PresenterSelector();
    private MediaPublishSelector mediaSelector = new MediaPublishSelector();
    private PlayMediaSelector playMediaSelector = new PlayMediaSelector();
    private QuizMessagePool quizSelector = new QuizMessagePool();
    private CustomCastSelector customCastSelector = new CustomCastSelector();
    /**
     * Order matters: a message goes to the first selector whose doSelector returns true, so an
     * earlier selector that accepts a type hides it from later ones.
     */
    private List<SignalSelector> selectors =
            new ArrayList<>(Arrays.asList(
                    docSelector,
                    shapeSelector,
                    noticeSelector,
                    presenterSelector,
                    mediaSelector,
                    playMediaSelector,
                    quizSelector,
                    customCastSelector
                    ));
    /**
     * Only these selectors are merged by sliceSignals. Doc, shape and user signals are read through
     * their own getters.
     */
    private SignalSelector[] sliceSelectors = {
            noticeSelector,
            presenterSelector,
            mediaSelector,
            playMediaSelector,
            quizSelector,
            customCastSelector
    };

    /**
     * Observable open flag. open sets it true only after parsing and onSelectionEnd finish; close
     * sets it false before clearing.
     */
    private LPKVOSubject<Boolean> openState = new LPKVOSubject<>(false);
    private File signalFile;
    private File extraSignalFile;
    private boolean userSignalEnabled;
    /**
     * Becomes true once any dispatched message has offset_timestamp_ms, and close does not reset
     * it.
     */
    private boolean offsetTimestampMsSeen = false;

    public SignalReader(File signalFile, File extraSignalFile, boolean userSignalEnabled) {
        this.signalFile = signalFile;
        this.extraSignalFile = extraSignalFile;
        this.userSignalEnabled = userSignalEnabled;
    }

    /**
     * When called before open, it only logs, with a stack trace, and does not throw, so the caller
     * still gets whatever the selectors hold.
     */
    private void checkOpened() {
        if (!openState.getParameter()) {
            PlayerLogger.getInstance().log("信令文件还未打开 \n" + Log.getStackTraceString(new Throwable()));
            Log.e("SignalFile", "信令文件还未打开");
        }
    }

    private void parseMessage(JsonReader reader) throws IOException {
        // Reads exactly one array element as a tree, so the stream moves past it even when the
        // checks below drop it.
        JsonElement messageElement = TypeAdapters.JSON_ELEMENT.read(reader);
        JsonObject json;
        // Only objects go on; objects without message_type, and non-wb objects without
        // offset_timestamp, are dropped too.
        if (messageElement instanceof JsonObject)
            json = (JsonObject) messageElement;
        else
            return;
        String messageType;
        int offsetTimestamp = 0;
        if (json.has("message_type"))
            messageType = json.get("message_type").getAsString();
        else
            return;
        // whiteboard messages carry no offset and are placed before everything else
        if (messageType.equals("wb"))
            offsetTimestamp = -1;
        else if (json.has("offset_timestamp"))
            offsetTimestamp = json.get("offset_timestamp").getAsInt();
        else
            return;
        // Counted only for messages that passed the checks above.
        if (!offsetTimestampMsSeen && json.has("offset_timestamp_ms"))
            offsetTimestampMsSeen = true;
        // the first selector that accepts the message consumes it
        for (SignalSelector selector : selectors) {
            if (selector.doSelector(messageType, offsetTimestamp, json)) {
                break;
            }
        }
    }

    public void open() throws IOException {
        // Reopening requires close first, which clears the selectors; otherwise a second read
        // would append to the lists already built.
        if (isOpen())
            throw new IllegalStateException("已经打开了信令文件，需要再次打开请先关闭文件!");
        // Appended after the built-in selectors, so the user pool sees only messages that none of
        // them accepted.
        if (BJYPlayerSDK.enablePlaybackUserSignal && userSignalEnabled) {
            selectors.add(userSelector);
        }
        Gson gson = new Gson();
        // try-with-resources closes the reader and file even when parsing throws; a file whose top
        // level is not an array fails at beginArray.
        try (JsonReader rootReader = gson.newJsonReader(new FileReader(signalFile))) {
            rootReader.beginArray();
            while (rootReader.hasNext()) {
                parseMessage(rootReader);
            }
            rootReader.endArray();
        }
        // Parsed after the main file into the same selectors, so its messages append to the same
        // lists.
        if (extraSignalFile != null) {
            try (JsonReader rootReader = gson.newJsonReader(new FileReader(extraSignalFile))) {
                rootReader.beginArray();
                while (rootReader.hasNext()) {
                    parseMessage(rootReader);
                }
                rootReader.endArray();
            }
        }
        // Runs after both files so a selector such as PlayMediaSelector sees its full list before
        // adding entries.
        for (SignalSelector selector : selectors)
            selector.onSelectionEnd();
        openState.setParameter(true);
    }

    public void close() {
        // The flag drops before the lists are cleared. If open added userSelector, it stays in
        // selectors and is cleared too.
        openState.setParameter(false);
        SignalLog.log("close isOpen=false");
        for (SignalSelector selector : selectors) {
            selector.clear();
        }
    }

    public boolean isOpen() {
        return openState.getParameter();
    }

    public boolean hasOffsetTimestampMs() {
        return offsetTimestampMsSeen;
    }

    public List<? extends PlaybackMessage> getDocSignals() {
        checkOpened();
        return docSelector.getDocSignals();
    }

    public String getDocIds() {
        return docSelector.getDocIds();
    }

    public List<? extends PlaybackMessage> getDocPageSignals() {
        checkOpened();
        return docSelector.getPageChangeSignals();
    }

    public List<? extends PlaybackMessage> getNoticeSignals() {
        checkOpened();
        return noticeSelector.getLatestNotice();
    }

    public List<? extends PlaybackMessage> getShapeSignalsInRange(String docId, int page, int from, int to) {
        checkOpened();
        // Both shape queries copy the pool's result into a new LinkedList, so callers can modify
        // what they get.
        return new LinkedList<>(shapeSelector.sliceByDocPage(docId, page, from, to));
    }

    public List<? extends PlaybackMessage> getShapeSignals(String docId, int page, int from, int to) {
        checkOpened();
        return new LinkedList<>(shapeSelector.sliceForPage(docId, page, from, to));
    }

    public List<? extends PlaybackMessage> getUserSignalsBetween(int start, int end) {
        checkOpened();
        return new LinkedList<>(userSelector.slice(start, end));
    }

    public List<? extends PlaybackMessage> getUserSignalsAt(int endTime) {
        checkOpened();
        return new LinkedList<>(userSelector.getUsersUntil(endTime));
    }

    /**
     * quizSelector is queried with the lastQuizOnly flag through sliceWithFlag, and the others
     * through slice. Null results are skipped. The output follows the order of sliceSelectors.
     */
    public List<? extends PlaybackMessage> sliceSignals(int start, int end, boolean lastQuizOnly) {
        checkOpened();
        List<PlaybackMessage> signals = new LinkedList<>();
        for (SignalSelector selector : sliceSelectors) {
            // An identity comparison finds the quiz pool, whose declared type exposes
            // sliceWithFlag, so lastQuizOnly reaches it.
            if (selector == quizSelector) {
                List<? extends PlaybackMessage> quizSignals = quizSelector.sliceWithFlag(start, end, lastQuizOnly);
                if (quizSignals != null)
                    signals.addAll(quizSignals);
            } else {
                List<? extends PlaybackMessage> sliced = selector.slice(start, end);
                if (sliced != null) {
                    signals.addAll(sliced);
                }
            }
        }
        return signals;
    }

    public PlaybackMessage getDocPageSignalAt(int offset) {
        checkOpened();
        return docSelector.getPageChangeSignalAt(offset);
    }

    public String getDocName(String docId) {
        checkOpened();
        return docSelector.getDocNameById(docId);
    }

    /**
     * passThrough lets only true values through, so subscribers hear about opens and never about
     * closes.
     */
    public Flowable<Boolean> observeOpen() {
        return openState
                .newObservableOfParameterChanged()
                .filter(SignalReader::passThrough);
    }

    /**
     * Identity predicate for the filter; the throws clause matches RxJava's Predicate signature.
     */
    private static boolean passThrough(Boolean it) throws Exception {
        return it;
    }
}

package com.baijiayun.videoplayer;

import android.text.TextUtils;

import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineTextBean;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.util.RoomOutlineUtil;
import com.baijiayun.videoplayer.log.BJLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MockSignalServer {
    /**
     * Shared lock that updatePosition notifies after queuing a position command.
     */
    private static final Object mLock = new Object();

    private Disposable disposable;
    private SignalReader source;
    private ServerThread serverThread;

    private FileLoader fileLoader;

    /**
     * Position last applied by the server thread, in whole units that are multiplied by 1000
     * whenever the source stores millisecond offsets.
     */
    private int offset;
    /**
     * Width of each update window: endOffset is offset plus this value, truncated to int, so
     * offset 10 at speed 1.5 gives a window ending at 11.
     */
    private float playbackSpeed = 1.0f;
    private SignalFileReader messageSource;
    /**
     * The only path from caller threads to the server thread; offer appends and take removes from
     * the head, so commands run in the order they were sent.
     */
    private LinkedBlockingDeque<Command> commandQueue = new LinkedBlockingDeque<>();
    private SAEngine.OnSignalListener signalListener;
    private Timer timer;
    /**
     * Milliseconds covered by one timer slice; set on each position update.
     */
    private int shapeStepDuration;
    /**
     * Shape slicing state shared by the server thread and the timer thread; -1000 means nothing is
     * pending, and seek sets the start to 0 so the catch-up check after a seek is skipped.
     */
    private int shapeStartOffset = -1000;
    private int shapeEndOffset = -1000;

    public String getRoomId() {
        return source.getDocIds();
    }

    public Observable<Boolean> observeOpen() {
        return source.observeOpen().toObservable();
    }

    /**
     * Message for the server thread: what picks the case, value is the seek target, page, position
     * or chat-only flag depending on that case, and endValue is used only by seek as the previous
     * position.
     */
    static final class Command {
        int what;
        int value;
        int endValue;
        float speedRatio;
        String docId;

        private Command() {
        }
    }

    class ServerThread extends Thread {
        private ServerThread() {
        }

        @Override
        public void run() {
            try {
                // If opening fails, the IOException skips the command loop entirely, but the
                // finally block still closes both sources.
                source.open();
                SignalLog.log("SignalFile has been open");
                notifyListener(source.getDocSignals(), "doc_list");
                // Sends the page and shapes at the very start: without millisecond offsets the
                // window is -1 to 0, with them it is -1000 to 0.
                dispatchDocAndShapes(-1, 0, true);
                offset = 0;
                // Upper bound reused by the shape, user, message and announcement requests; it
                // follows the last seek or accepted position update.
                int endOffset = offset;
                while (!Thread.interrupted()) {
                    try {
                        Command command;
                        // take blocks until a command arrives; an interrupt surfaces as
                        // InterruptedException, which the catch below turns into leaving the loop.
                        while ((command = commandQueue.take()) != null) {
                            switch (command.what) {
                                case 1: // set speed
                                    SignalLog.log("speedUp " + command.speedRatio);
                                    playbackSpeed = command.speedRatio;
                                    break;
                                case 2: // seek
                                    SignalLog.log("SAEngine2 seekTo " + command.value);
                                    shapeStartOffset = 0;
                                    offset = command.value;
                                    int fromOffset = command.endValue;
                                    // The seek window is one unit past the target, so seeking from
                                    // 20 to 30 gives 31 > 20 and replays forward from 20, while
                                    // seeking back to 10 gives 11 <= 20 and takes the
                                    // clear-and-rebuild branch.
                                    endOffset = offset + 1;

                                    // Stops slices of the old window so they cannot arrive after
                                    // the seek.
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }

                                    if (endOffset > fromOffset) {
                                        dispatchDocAndShapes(fromOffset, endOffset, true);
                                    } else {
                                        // 告诉player清空所有数据，之后弹幕和白板重新塞入
                                        PlaybackMessage message = new PlaybackMessage(PBJsonUtils.toJsonObject("{\"message_type\":\"mock_clear_cache\"}"), endOffset, "mock_clear_cache");

                                        // The clear marker goes first so the player drops its
                                        // cache before the notices are sent again.
                                        List<PlaybackMessage> messages = new ArrayList<>();
                                        messages.add(message);

                                        messages.addAll(source.getNoticeSignals());
                                        dispatchSignals(messages);

                                        // Rebuilds the page state from the very beginning up to
                                        // the new window end.
                                        dispatchDocAndShapes(-1, endOffset, true);
                                    }
                                    break;
                                case 3: // doc shapes
                                    SignalLog.log("SAEngine2 get doc shapes docId:" + command.docId + ", page:" + command.value + ", endOffset:" + endOffset);
                                    // The range starts before any offset; with millisecond offsets
                                    // both ends are scaled by 1000.
                                    int from = -1;
                                    int to = endOffset;
                                    if (source.hasOffsetTimestampMs()) {
                                        from = -1000;
                                        to = endOffset * 1000;
                                    }
                                    List<? extends PlaybackMessage> shapes = source.getShapeSignals(command.docId, command.value, from, to);
                                    notifyListener(shapes, "shape_list");
                                    break;
                                case 4: // users
                                    SignalLog.log("get all users " + endOffset);
                                    // Users present at the current window end, as one snapshot.
                                    List<? extends PlaybackMessage> users = source.getUserSignalsAt(endOffset);
                                    notifyListener(users, "user_list");
                                    break;
                                case 6: // messages
                                    SignalLog.log("get all messages " + endOffset);
                                    // All messages from the start up to endOffset, with no count
                                    // cap.
                                    List<? extends PlaybackMessage> messages = messageSource.getMessagesUntil(-1, endOffset);
                                    notifyListener(messages, "message_list");
                                    break;
                                case 7: // announcements
                                    SignalLog.log("get announcement " + endOffset);
                                    List<? extends PlaybackMessage> notices = source.getNoticeSignals();
                                    dispatchSignals(notices);
                                    break;
                                case 5: // update position
                                    // Recomputes the window from the old offset first, so a
                                    // position that still falls inside it is dropped: at offset 10
                                    // and speed 1, value 10 is ignored and 11 is applied; value 0
                                    // always passes.
                                    endOffset = (int) (offset + playbackSpeed);
                                    if (command.value != 0 && command.value < endOffset) {
                                        break;
                                    }

                                    offset = command.value;
                                    // For value 11 at speed 2 the new window is 11 to 13.
                                    endOffset = (int) (offset + playbackSpeed);
                                    SignalLog.log("update position " + command.value + " ~ " + endOffset);

                                    // Second-based sources get notices, page, shapes, users and
                                    // messages for the whole window in one pass.
                                    if (!source.hasOffsetTimestampMs()) {
                                        dispatchSignals(source.getNoticeSignals());
                                        dispatchDocAndShapes(offset, endOffset, false);
                                    } else {
                                        // Any slicing left from the previous window is stopped
                                        // before a new timer is started.
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }

                                        // If the previous timer had not reached the new window
                                        // start, the remaining shapes from shapeStartOffset up to
                                        // offset*1000 are sent at once so none are skipped.
                                        if (shapeStartOffset > 0 && shapeStartOffset < offset * 1000) {
                                            SignalLog.log("shapeOffset " + shapeStartOffset + ", shapeStepDuration=" + shapeStepDuration + ",page");
                                            SignalLog.log("手动补一次 " + shapeStartOffset + " ~ " + offset * 1000);
                                            sliceShapes(null, shapeStartOffset, offset * 1000);
                                        }

                                        dispatchUsersAndMessages(offset, endOffset, false);

                                        // One tenth of the window in milliseconds: window 11 to 13
                                        // gives 200 ms per slice, so ten ticks of 100 ms cover
                                        // 2000 ms of signals in about one second.
                                        shapeStepDuration = (endOffset - offset) * 1000 / 10;
                                        shapeStartOffset = offset * 1000;
                                        shapeEndOffset = endOffset * 1000;
                                        timer = new Timer();
                                        // Runs on the Timer's own thread, first at once and then
                                        // every 100 ms, reading the shape fields the server thread
                                        // writes.
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                // isInterrupted here is the ServerThread's, so
                                                // slicing stops once the window is covered, the
                                                // thread is interrupted or the source is closed.
                                                if (shapeStartOffset < shapeEndOffset && !isInterrupted() && source.isOpen()) {
                                                    SignalLog.log("slice shape start=" + shapeStartOffset + " ~ " + (shapeStartOffset + shapeStepDuration));
                                                    // The page active at the slice start is sent before
                                                    // its shapes so the listener is on the right page
                                                    // when they arrive.
                                                    DocPageSignal current = (DocPageSignal) source.getDocPageSignalAt(shapeStartOffset);
                                                    List<DocPageSignal> docList = new ArrayList<>(1);
                                                    docList.add(current);
                                                    if (current != null) {
                                                        notifyListener(docList, "doc_list");
                                                    }
                                                    sliceShapes(current, shapeStartOffset, shapeStartOffset + shapeStepDuration);
                                                    shapeStartOffset += shapeStepDuration;
                                                } else {
                                                    // Cancels only this task, ending the slicing for the
                                                    // window.
                                                    cancel();
                                                }
                                            }
                                        }, 0, 100);
                                    }
                                    break;
                                case 8: // clear messages
                                    SignalLog.log("mock_clear_message_only" + endOffset);
                                    // The marker carries the current offset so the listener clears
                                    // messages at this point.
                                    PlaybackMessage message = new PlaybackMessage(PBJsonUtils.toJsonObject("{\"message_type\":\"mock_clear_message_only\"}"), offset, "mock_clear_message_only");

                                    List<PlaybackMessage> clearMarker = new ArrayList<>(1);
                                    clearMarker.add(message);
                                    dispatchSignals(clearMarker);

                                    // value 1 means chat only, as set by clearMessages.
                                    messageSource.setCache(command.value == 1);
                                    // Sends back at most 50 recent messages from the start up to
                                    // the current offset.
                                    notifyListener(messageSource.getRecentMessages(-1, offset), "message_list");
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (e instanceof InterruptedException) {
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                SignalLog.log("SignalFile open Failed.");
            } finally {
                // Runs after a failed open or an interrupt, cancelling slicing and closing both
                // sources.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                source.close();
                messageSource.close();
            }
            SignalLog.log("MockServer has been destroy.");
        }
    }

    /**
     * source and messageSource are set before the thread starts because run reads them at once.
     */
    public MockSignalServer(SignalReader source, SignalFileReader messageSource) {
        this.source = source;
        this.messageSource = messageSource;
        serverThread = new ServerThread();
        serverThread.start();

        fileLoader = new FileLoader();
        if (messageSource.getFiles() != null) {
            // Each segment is downloaded through fileLoader and scanned by loadSignals on an io
            // thread; onFileLoaded then runs on the main thread, and errors go to onError.
            disposable = Observable.fromArray(messageSource.getFiles())
                    .flatMap(this::loadFile)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(SignalFileSegment::loadSignals)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFileLoaded, MockSignalServer::onError);
        }
    }

    private static void onError(Throwable throwable) throws Exception {

    }

    /**
     * The field is copied to a local because the server thread may set it to null at the same
     * time; interrupting the thread makes its finally block close the sources.
     */
    public void release() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        serverThread.interrupt();
        LPRxUtils.dispose(disposable);
        fileLoader.cancel();
        BJLog.e("MockServer", "release");
    }

    /**
     * Like the other request methods, this only queues a command; results reach the listener later
     * from the server thread.
     */
    public void requestAnnouncement() {
        Command command = new Command();
        command.what = 7;
        commandQueue.offer(command);
    }

    public void requestUsers() {
        Command command = new Command();
        command.what = 4;
        commandQueue.offer(command);
    }

    /**
     * page is passed through as value and used as the page key for the shape lookup.
     */
    public void requestShapes(String docId, int page) {
        Command command = new Command();
        command.what = 3;
        command.docId = docId;
        command.value = page;
        commandQueue.offer(command);
    }

    public void speedUp(float speedRatio) {
        Command command = new Command();
        command.what = 1;
        command.speedRatio = speedRatio;
        commandQueue.offer(command);
    }

    void requestMessages() {
        Command command = new Command();
        command.what = 6;
        commandQueue.offer(command);
    }

    /**
     * Negative positions are clamped to 0; a value of 0 is always applied by the server thread,
     * even inside the current window.
     */
    public void updatePosition(int offset) {
        offset = Math.max(0, offset);
        Command command = new Command();
        command.what = 5;
        command.value = offset;
        commandQueue.offer(command);
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * fromOffset is the position before the seek and decides between replaying forward and
     * clearing the player.
     */
    public void seekTo(int fromOffset, int offset) {
        offset = Math.max(0, offset);
        Command command = new Command();
        command.what = 2;
        command.value = offset;
        command.endValue = fromOffset;
        commandQueue.offer(command);

        onSeekDone();
    }

    @Deprecated
    public void onSeekDone() {

    }

    @Deprecated
    public void pause() {

    }

    /**
     * Builds outline entries as a type 0 document header followed by type 1 page entries, one for
     * each page-turn signal of that document with a positive offset and step 0, then drops headers
     * left with no pages.
     */
    public List<RoomOutlineBean> buildOutline(List<RoomOutlineListBean.RoomOutlineData> roomOutlineDataList) {
        List<RoomOutlineBean> roomOutlineBeanList = new ArrayList<>();
        List<DocPageSignal> docPageSignalList = (List<DocPageSignal>) source.getDocPageSignals();
        DocPageSignal lastDocPageSignal;
        RoomOutlineUtil.sortRoomOutlineList(roomOutlineDataList, docPageSignalList);

        // outline type 0 is a document entry, type 1 a page entry
        for (RoomOutlineListBean.RoomOutlineData data : roomOutlineDataList) {
            String docId = data.getDocId();
            String docName = source.getDocName(docId);
            RoomOutlineBean outlineDoc = new RoomOutlineBean(docId, docName, 0);
            roomOutlineBeanList.add(outlineDoc);
            lastDocPageSignal = null;
            for (DocPageSignal docPageSignal : docPageSignalList) {
                if (TextUtils.equals(docPageSignal.getDocId(), docId)
                        && docPageSignal.getOffsetTimeStamp() > 0
                        && docPageSignal.getStep() == 0) {
                    // Page turns within 1000 ms of the last kept one are skipped: at 5000 and 5800
                    // ms only the first is kept, while 6100 is kept because it is 1100 ms after
                    // 5000.
                    if (lastDocPageSignal != null && docPageSignal.offsetTimeStampMs - lastDocPageSignal.offsetTimeStampMs <= 1000) {
                        continue;
                    }
                    RoomOutlineTextBean bean;
                    // Document "0" is looked up by pageId, all others by page number.
                    if (TextUtils.equals(docId, "0")) {
                        bean = RoomOutlineUtil.findFromList(roomOutlineDataList, docId, docPageSignal.getPageId());
                    } else {
                        bean = RoomOutlineUtil.findFromList(roomOutlineDataList, docId, docPageSignal.getPage());
                    }
                    lastDocPageSignal = docPageSignal;
                    RoomOutlineBean outlinePage = new RoomOutlineBean(docId, docName, 1, bean.getPage(), bean.getText(), docPageSignal.offsetTimeStamp, docPageSignal.offsetTimeStampMs);
                    roomOutlineBeanList.add(outlinePage);
                }
            }
        }
        // A header at the end or followed by another header is removed without moving the index,
        // so the shifted element is checked again: [doc A, doc B, page B1, doc C] becomes [doc B,
        // page B1].
        int index = 0;
        while (index < roomOutlineBeanList.size()) {
            if (roomOutlineBeanList.get(index).getType() == 0) {
                if (index + 1 == roomOutlineBeanList.size() || roomOutlineBeanList.get(index + 1).getType() == 0) {
                    roomOutlineBeanList.remove(index);
                    continue;
                }
            }
            index++;
        }
        return roomOutlineBeanList;
    }

    private ObservableSource<SignalFileSegment> loadFile(SignalFileSegment file) throws Exception {
        return fileLoader.load(file);
    }

    public void clearMessages(boolean isChatOnly) {
        Command command = new Command();
        command.what = 8;
        command.value = isChatOnly ? 1 : 0;
        commandQueue.offer(command);
    }

    /**
     * Runs on the main thread once a segment is ready; marking it loaded lets the SignalFileReader
     * pick it, and the queued request re-sends messages with it.
     */
    private void onFileLoaded(SignalFileSegment file) throws Exception {
        file.setLoaded(true);
        requestMessages();
    }

    public void setSignalListener(SAEngine.OnSignalListener listener) {
        this.signalListener = listener;
    }

    /**
     * Sends without a type label; exceptions thrown by the listener are printed so they cannot end
     * the server thread or the timer.
     */
    private void dispatchSignals(List<? extends PlaybackMessage> signals) {
        try {
            if (signalListener != null) {
                signalListener.onSignalRecv(null, signals);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as dispatchSignals but passes a type label such as doc_list or shape_list.
     */
    private void notifyListener(List<? extends PlaybackMessage> messages, String type) {
        try {
            if (signalListener != null) {
                signalListener.onSignalRecv(null, messages, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量插入标注
     */
    private void sliceShapes(DocPageSignal page, int shapeOffset, int to) {
        // The catch-up path passes no page, so the page active at the slice start is looked up; if
        // none is found, nothing is sent.
        if (page == null) {
            page = (DocPageSignal) source.getDocPageSignalAt(shapeOffset);
        }
        if (page == null) {
            return;
        }
        // Doc "0" is keyed by pageId and others by page number.
        int pageKey = page.getPage();
        if ("0".equals(page.getDocId())) {
            pageKey = page.getPageId();
        }
        // Only shapes inside shapeOffset to to are sent, so successive slices add up without
        // repeats.
        List<? extends PlaybackMessage> shapes = source.getShapeSignalsInRange(page.getDocId(), pageKey, shapeOffset, to);
        notifyListener(shapes, "shape_list");
    }

    /**
     * Offsets are used as given, without scaling; a seek sends at most 50 recent messages, while
     * normal playback sends all messages in the window.
     */
    private void dispatchUsersAndMessages(int offset, int endOffset, boolean isSeek) {
        List<? extends PlaybackMessage> userSignals = source.getUserSignalsBetween(offset, endOffset);
        notifyListener(userSignals, "user_list");

        List<? extends PlaybackMessage> signals = source.sliceSignals(offset, endOffset, isSeek);
        dispatchSignals(signals);
        if (isSeek) {
            List<? extends PlaybackMessage> messagesShort = messageSource.getRecentMessages(offset, endOffset);
            notifyListener(messagesShort, "message_list");
        } else {
            List<? extends PlaybackMessage> messages = messageSource.getMessagesUntil(offset, endOffset);
            notifyListener(messages, "message_list");
        }
    }

    /**
     * seekOffset is the last unit of the window: with millisecond offsets, window 10 to 11 becomes
     * 10000 to 11000 with the page taken at 10000.
     */
    private void dispatchDocAndShapes(int offset, int endOffset, boolean isSeek) {
        int fromOffset = offset;
        int toOffset = endOffset;
        int seekOffset = endOffset - 1;
        // signal offsets are in milliseconds
        if (source.hasOffsetTimestampMs()) {
            fromOffset = offset * 1000;
            toOffset = endOffset * 1000;
            seekOffset = toOffset - 1000;
        }
        DocPageSignal docSignal;
        // A seek takes the page shown at the window end together with its shape history, while
        // playback takes the page at the window start and only the shapes in range.
        if (isSeek) {
            docSignal = (DocPageSignal) source.getDocPageSignalAt(seekOffset);
        } else {
            docSignal = (DocPageSignal) source.getDocPageSignalAt(fromOffset);
        }
        if (docSignal != null) {
            List<DocPageSignal> docList = new ArrayList<>(1);
            docList.add(docSignal);
            notifyListener(docList, "doc_list");

            int pageKey = docSignal.getPage();
            if ("0".equals(docSignal.getDocId())) {
                pageKey = docSignal.getPageId();
            }


            List<? extends PlaybackMessage> shapes;
            if (isSeek) {
                shapes = source.getShapeSignals(docSignal.getDocId(), pageKey, fromOffset, toOffset);
            } else {
                shapes = source.getShapeSignalsInRange(docSignal.getDocId(), pageKey, fromOffset, toOffset);
            }
            notifyListener(shapes, "shape_list");

            // Users and messages are sent only when a document page exists at that point.
            dispatchUsersAndMessages(offset, endOffset, isSeek);
        }
    }
}

/*
 * Keeps the live chat list for playback. At construction it subscribes to the room server's
 * message stream and to two merged clear signals. Each arriving batch is parsed, appended, trimmed
 * to the pool size from the oldest end, and the whole list is pushed to observers through
 * notifySubject. A clear signal empties the list and pushes it again. Readers call getMessage and
 * getMessageCount between notifications; destroy completes the subject, disposes both
 * subscriptions and empties the list.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPChatMessageParser;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.ChatVM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class ChatViewModel extends ContextHolder implements ChatVM {

    /**
     * Emits the live messages list itself, not a copy, so an observer also sees later appends and
     * trims. After destroy completes it, PublishSubject ignores further onNext calls.
     */
    private PublishSubject<List<IMessageModel>> notifySubject;
    private Disposable messageSubscription;
    private Disposable mockClearSubscription;

    private ArrayList<IMessageModel> messages = new ArrayList<>();

    private LPChatMessageParser messageParser;

    /**
     * Upper bound on kept messages, clamped by setMessagePoolSize to 100..1000. It is only applied
     * when the next batch arrives.
     */
    private int messagePoolSize = 500;

    public ChatViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        // initState must run before subscribe, since both subscription callbacks use
        // notifySubject, and message handling uses messageParser.
        initState();
        subscribe();
    }

    private void initState() {
        notifySubject = PublishSubject.create();
        messageParser = new LPChatMessageParser();
    }

    private void subscribe() {
        messageSubscription = getSdkContext().getRoomServer().getObservableOfMessageList()
                .subscribe(this::onMessagesReceived);

        // The global clear stream is turned into a Flowable with LATEST backpressure so it can
        // merge with the room server's clear-only Flowable; both are delivered on the Android main
        // thread.
        mockClearSubscription = getSdkContext().getGlobalVM()
                .getObservableOfMockClearCache()
                .toFlowable(BackpressureStrategy.LATEST)
                .mergeWith(getSdkContext().getRoomServer().getObservableOfMockClearMessageOnly())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMockClear);
    }

    private void release() {
        notifySubject.onComplete();
        LPRxUtils.dispose(messageSubscription);
        LPRxUtils.dispose(mockClearSubscription);
    }

    private boolean trimPool() {
        if (messages.size() <= messagePoolSize)
            return false;
        // Removes from the front, so the oldest go first: 520 messages with a pool of 500 removes
        // 20 at index 0.
        int removeCount = messages.size() - messagePoolSize;
        for (int i = removeCount; i > 0; --i) {
            messages.remove(0);
        }
        return true;
    }

    private void onMockClear(LPMockClearCacheModel response) throws Exception {
        messages.clear();
        notifySubject.onNext(messages);
    }

    private void onMessagesReceived(List<LPMessageModel> lpMessageModels) throws Exception {
        for (LPMessageModel lpMessageModel : lpMessageModels) {
            // Private messages skip parsing but are still added to the list by the addAll below.
            if (lpMessageModel.isPrivateChat()) {
                continue;
            }
            lpMessageModel.parse(messageParser);
        }
        messages.addAll(lpMessageModels);

        trimPool();
        notifySubject.onNext(messages);
    }

    @Override
    public void destroy() {
        release();
        messages.clear();
    }

    @Override
    public HashMap<String, String> getExpressions() {
        return messageParser.getHmEmojiServer();
    }

    @Override
    public IMessageModel getMessage(int index) {
        // Out-of-range indexes, including any index after destroy has emptied the list, return
        // null instead of throwing.
        if (index >= 0 && index < messages.size()) {
            return messages.get(index);
        }
        return null;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return notifySubject;
    }

    @Override
    public void setExpressions(List<LPExpressionModel> expressions) {
        if (messageParser != null)
            messageParser.setExpressions(expressions);
    }

    @Override
    public void setMessagePoolSize(final int size) {
        // Clamps to 100..1000: 50 becomes 100, 2000 becomes 1000, and 300 stays.
        messagePoolSize = Math.max(100, Math.min(size, 1000));
    }
}

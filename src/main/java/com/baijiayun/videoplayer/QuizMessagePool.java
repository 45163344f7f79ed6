/*
 * Collects quiz, answer and question signals in arrival order and returns those inside a time
 * window. doSelector stores the seven accepted types as plain messages and rejects the rest. slice
 * and sliceWithFlag locate the window by binary search, which relies on messages being in
 * ascending time order. Both return copies, so callers can edit the result without touching the
 * pool.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QuizMessagePool extends BaseSignalSelector {
    private List<PlaybackMessage> messages = new ArrayList<>();

    private PlaybackMessage findLastByPrefix(String prefix, List<PlaybackMessage> quizzes) {
        // Scans from the end so the latest matching message wins; returns null when none matches.
        for(int i = quizzes.size() - 1; i >= 0; --i) {
            if (quizzes.get(i).getMessageType().startsWith(prefix)) {
                return quizzes.get(i);
            }
        }

        return null;
    }

    @Override
    public void clear() {
        messages.clear();
    }

    @Override
    public List<? extends PlaybackMessage> sliceWithFlag(int startTime, int endTime, boolean lastQuizOnly) {
        if (lastQuizOnly) {
            // Both bounds use the first-match index, so the window holds messages with startTime
            // <= time < endTime.
            int start = MessageListUtils.findIndex(messages, startTime, false);
            int end = MessageListUtils.findIndex(messages, endTime, false);
            List<PlaybackMessage> quizzes = new ArrayList<>(MessageListUtils.safeSubList(messages, start, end));
            List<PlaybackMessage> returnVal = new ArrayList<>();

            for (PlaybackMessage message : quizzes) {
                if (!message.getMessageType().startsWith("answer") && !message.getMessageType().startsWith("quiz")) {
                    returnVal.add(message);
                }
            }

            // 只保留最后一条answer和quiz消息
            PlaybackMessage lastAnswer = findLastByPrefix("answer", quizzes);
            PlaybackMessage lastQuiz = findLastByPrefix("quiz", quizzes);
            // The result is not in time order: the other messages come first, then the last
            // answer, then the last quiz. A window of [quiz_start, answer_start, question_pub,
            // answer_end] yields [question_pub, answer_end, quiz_start].
            if (lastAnswer != null) {
                returnVal.add(lastAnswer);
            }

            if (lastQuiz != null) {
                returnVal.add(lastQuiz);
            }

            return returnVal;
        } else {
            int start = MessageListUtils.findIndex(messages, startTime, false);
            int end = MessageListUtils.findIndex(messages, endTime, false);
            return new ArrayList<>(MessageListUtils.safeSubList(messages, start, end));
        }
    }

    @Override
    public boolean doSelector(String type, int offsetTimeStamp, JsonObject jsonObject) {
        switch(type) {
            case "answer_start":
            case "answer_end":
            case "quiz_start":
            case "quiz_end":
            case "question_send_res":
            case "question_pull_res":
            case "question_pub":
                PlaybackMessage msg = new PlaybackMessage(jsonObject, offsetTimeStamp, type);
                messages.add(msg);
                return true;
            default:
                return false;
        }
    }

    @Override
    public List<? extends PlaybackMessage> slice(int from, int to) {
        // A LinkedList copy, so callers may remove entries without changing the pool.
        List<PlaybackMessage> returnVal = new LinkedList<>();
        int start = MessageListUtils.findIndex(messages, from, false);
        int end = MessageListUtils.findIndex(messages, to, false);
        returnVal.addAll(MessageListUtils.safeSubList(messages, start, end));
        return returnVal;
    }
}

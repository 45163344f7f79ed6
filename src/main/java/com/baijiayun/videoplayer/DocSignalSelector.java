/*
 * Turns document messages into DocPageSignal entries kept in separate lists: document additions
 * (doc_add plus a synthesized whiteboard), page changes (page_change plus entries synthesized for
 * wb and doc_all_res), doc_all_res snapshots, page additions, and an id-to-name list. SignalReader
 * feeds messages in through doSelector while parsing. Afterwards the getters combine these lists,
 * slice picks one page change for a time, and clear empties every list before a reread.
 */
package com.baijiayun.videoplayer;

import android.text.TextUtils;

import com.baijiayun.playback.util.PBJsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DocSignalSelector extends BaseSignalSelector {
    private DocPageSignal whiteboardSignal;

    /**
     * One entry of a doc_all_res doc_list. The SerializedName tags map the JSON id and name keys
     * for Gson, but here the fields are filled through the constructor.
     */
    class DocItem {
        @SerializedName(value = "id")
        String docId;
        @SerializedName(value = "name")
        String docName;

        public DocItem(String docId, String docName) {
            this.docId = docId;
            this.docName = docName;
        }
    }

    /**
     * Skeleton doc_add for the whiteboard. The wb branch substitutes the board image's height,
     * width and URL, and String.replace swaps every occurrence, so the URL fills both url and
     * url_prefix.
     */
    private final String docAddTemplate = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc\": {\n" +
            "    \"ext\": \".jpg\",\n" +
            "    \"id\": \"0\",\n" +
            "    \"name\": \"whiteboard\",\n" +
            "    \"page_info\": {\n" +
            "      \"height\": {board_url_height},\n" +
            "      \"is_doc\": false,\n" +
            "      \"total_pages\": 0,\n" +
            "      \"url\": \"{real_board_url}\",\n" +
            "      \"url_prefix\": \"{real_board_url}\",\n" +
            "      \"width\": {board_url_width}\n" +
            "    }\n" +
            "  },\n" +
            "  \"message_type\": \"doc_add\",\n" +
            "  \"offset_timestamp\": -1\n" +
            "}";
    /**
     * Fixed page_change to page 0 of doc "0" at offset -1, added alongside the whiteboard doc_add.
     */
    private final String pageChangeDefaultTemplate = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"0\",\n" +
            "  \"message_type\": \"page_change\",\n" +
            "  \"offset_timestamp\": -1,\n" +
            "  \"page\": 0,\n" +
            "  \"user_id\": \"0\"\n" +
            "}";
    /**
     * Filled by the doc_all_res branch with that message's doc_id, page and offset_timestamp text
     * to synthesize a page_change at the same offset.
     */
    private final String pageChangeTemplate = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"{doc_id}\",\n" +
            "  \"message_type\": \"page_change\",\n" +
            "  \"offset_timestamp\": {offset_timestamp},\n" +
            "  \"page\": {page},\n" +
            "  \"user_id\": \"0\"\n" +
            "}";
    private final String pageAddTemplate = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"{doc_id}\",\n" +
            "  \"message_type\": \"page_add\",\n" +
            "  \"offset_timestamp\": {offset_timestamp},\n" +
            "  \"page_id\": {page_id}\n" +
            "}";
    private final String pageDelTemplate = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"{doc_id}\",\n" +
            "  \"message_type\": \"page_del\",\n" +
            "  \"offset_timestamp\": {offset_timestamp},\n" +
            "  \"page_id\": {page_id}\n" +
            "}";
    private List<DocPageSignal> docs = new ArrayList<>();
    private List<DocPageSignal> removedDocs = new ArrayList<>();
    /**
     * Page changes in parse order, including those synthesized from wb and doc_all_res;
     * getPageChangeSignalAt and slice look up by time in this list.
     */
    private List<DocPageSignal> pageChangeSignals = new ArrayList<>();
    private List<DocPageSignal> docAllSignals = new ArrayList<>();
    private List<DocPageSignal> pageAddSignals = new ArrayList<>();
    private List<DocPageSignal> pageDelSignals = new ArrayList<>();

    /**
     * Id and name pairs from every doc_all_res doc_list. getDocNameById consults these first, and
     * a repeated snapshot appends duplicates.
     */
    private List<DocItem> docList = new ArrayList<>();

    /**
     * Returns a fresh list of doc_all_res snapshots, doc_add entries and page_add entries, in that
     * order, so edits to it leave the selector's lists untouched.
     */
    public List<? extends PlaybackMessage> getDocSignals() {
        List<DocPageSignal> signals = new ArrayList<>();
        signals.addAll(docAllSignals);
        signals.addAll(docs);
        signals.addAll(pageAddSignals);
        return signals;
    }

    /**
     * Joins ids with a comma after each one. A LinkedHashSet drops repeats while keeping
     * first-seen order across all four sources. For example, ids 0, 5, 5, 7 give "0,5,7,"; with
     * nothing collected the result is an empty string.
     */
    public String getDocIds() {
        Set<String> docIds = new LinkedHashSet<>();
        for (DocPageSignal signal : docAllSignals)
            docIds.add(signal.getDocId());
        for (DocPageSignal signal : docs)
            docIds.add(signal.getDocId());
        for (DocPageSignal signal : pageAddSignals)
            docIds.add(signal.getDocId());
        for (DocItem item : docList)
            docIds.add(item.docId);
        StringBuilder sb = new StringBuilder();
        for (String id : docIds) {
            sb.append(id);
            sb.append(",");
        }
        return sb.toString();
    }

    public List<? extends PlaybackMessage> getPageChangeSignals() {
        return new ArrayList<>(pageChangeSignals);
    }

    @Override
    public void clear() {
        docs.clear();
        removedDocs.clear();
        docAllSignals.clear();
        pageAddSignals.clear();
        pageDelSignals.clear();
        pageChangeSignals.clear();
        docList.clear();
    }

    @Override
    public boolean doSelector(String type, int offsetTime, JsonObject json) {
        // A doc_add without a doc object is declined and passes to later selectors; otherwise
        // doc.id and doc.name become the entry's id and name.
        if ("doc_add".equals(type)) {
            if (!json.has("doc"))
                return false;
            DocPageSignal docAdd = new DocPageSignal(json, offsetTime, type);
            JsonObject doc = json.get("doc").getAsJsonObject();
            docAdd.setDocId(doc.get("id").getAsString());
            docAdd.setName(doc.get("name").getAsString());
            docs.add(docAdd);
            return true;
        } else if ("doc_del".equals(type)) {
            return false;
        } else if ("page_change".equals(type)) {
            DocPageSignal pageChange = new DocPageSignal(json, offsetTime, type);
            if (json.has("offset_timestamp_ms"))
                pageChange.setOffsetTimeStampMs(json.get("offset_timestamp_ms").getAsInt());
            pageChange.setDocId(json.get("doc_id").getAsString());
            pageChange.setPage(json.get("page").getAsInt());
            if (json.has("page_id"))
                pageChange.setPageId(json.get("page_id").getAsInt());
            if (json.has("step"))
                pageChange.setStep(json.get("step").getAsInt());
            pageChangeSignals.add(pageChange);
            return true;
        } else if ("wb".equals(type)) {
            // turn the whiteboard into a doc_add plus an initial page_change for doc "0"
            JsonArray pageList = json.get("doc").getAsJsonObject().get("page_list").getAsJsonArray();
            // Only the first page_list entry is read; an empty page_list makes get(0) throw.
            JsonObject whiteboard = pageList.get(0).getAsJsonObject();
            int width = whiteboard.get("width").getAsInt();
            int height = whiteboard.get("height").getAsInt();
            String realBoardUrl = whiteboard.get("url").getAsString();
            // Both synthesized entries use offset -1, the value parseMessage gives wb, and doc id
            // "0", which getDocNameById maps to a fixed whiteboard label.
            whiteboardSignal = new DocPageSignal(PBJsonUtils.toJsonObject(docAddTemplate
                    .replace("{board_url_height}", String.valueOf(height))
                    .replace("{board_url_width}", String.valueOf(width))
                    .replace("{real_board_url}", realBoardUrl)), -1, "doc_add");
            whiteboardSignal.setDocId("0");
            whiteboardSignal.setPage(0);
            docs.add(whiteboardSignal);

            DocPageSignal whiteboardPageSignal = new DocPageSignal(PBJsonUtils.toJsonObject(pageChangeDefaultTemplate), -1, "page_change");
            whiteboardPageSignal.setDocId("0");
            whiteboardPageSignal.setPage(0);
            pageChangeSignals.add(whiteboardPageSignal);
            return true;
        } else if ("doc_all_res".equals(type)) {
            DocPageSignal signal = new DocPageSignal(json, offsetTime, type);
            signal.setDocId(json.get("doc_id").getAsString());
            JsonArray docList = json.get("doc_list").getAsJsonArray();
            for (JsonElement e : docList) {
                DocItem item = new DocItem(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString());
                this.docList.add(item);
            }
            docAllSignals.add(signal);

            // Example: doc_id "abc", page 3 and offset_timestamp 120 give a page_change with
            // doc_id "abc" and page 3, stored at offset time 120. getAsString on a JSON number
            // yields its digits, so the numbers land in the template unquoted.
            String pageChangeJson = pageChangeTemplate.replace("{doc_id}", json.get("doc_id").getAsString())
                    .replace("{page}", json.get("page").getAsString())
                    .replace("{offset_timestamp}", json.get("offset_timestamp").getAsString());

            DocPageSignal defaultPageSignal = new DocPageSignal(PBJsonUtils.toJsonObject(pageChangeJson), json.get("offset_timestamp").getAsInt(), "page_change");
            defaultPageSignal.setDocId(json.get("doc_id").getAsString());
            defaultPageSignal.setPage(json.get("page").getAsInt());
            if (json.has("offset_timestamp_ms"))
                defaultPageSignal.setOffsetTimeStampMs(json.get("offset_timestamp_ms").getAsInt());
            pageChangeSignals.add(defaultPageSignal);
            return true;
        } else if ("page_add".equals(type)) {
            DocPageSignal pageAdd = new DocPageSignal(json, offsetTime, type);
            pageAdd.setDocId(json.get("doc_id").getAsString());
            pageAddSignals.add(pageAdd);
            return true;
        } else if ("page_del".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Finds the index with MessageListUtils.findIndexByTime. An index at or past the list size is
     * logged with the offset and list size, and the method returns null.
     */
    public PlaybackMessage getPageChangeSignalAt(int offset) {
        int index = MessageListUtils.findIndexByTime(pageChangeSignals, offset);
        if (pageChangeSignals.size() > index)
            return pageChangeSignals.get(index);
        PlayerLogger.getInstance().log("DocSignalSelector offset=" + offset + ", index=" + index + ", pageChangeSignals.size=" + pageChangeSignals.size());
        return null;
    }

    /**
     * Resolves a name in three steps: doc "0" gets a fixed whiteboard label, then docList is
     * searched, then the first matching entry of getDocSignals. Only doc_add entries carry a name,
     * so a first match on a doc_all_res or page_add entry returns null. With no match at all, the
     * id itself comes back.
     */
    public String getDocNameById(String docId) {

        if (TextUtils.equals(docId, "0"))
            return "白板";
        for (DocItem item : docList) {
            if (TextUtils.equals(docId, item.docId))
                return item.docName;
        }
        List<DocPageSignal> docSignals = (List<DocPageSignal>) getDocSignals();
        String name = docId;
        for (DocPageSignal doc : docSignals) {
            if (TextUtils.equals(docId, doc.getDocId())) {
                name = doc.getName();
                break;
            }
        }
        return name;
    }

    /**
     * The start bound is ignored. The result holds at most the page change at the index
     * findIndexByTime gives for end, and is empty when that index is past the list.
     */
    @Override
    public List<? extends PlaybackMessage> slice(int start, int end) {
        List<PlaybackMessage> sliced = new LinkedList<>();
        int index = MessageListUtils.findIndexByTime(pageChangeSignals, end);
        if (pageChangeSignals.size() > index)
            sliced.add(pageChangeSignals.get(index));
        return sliced;
    }
}

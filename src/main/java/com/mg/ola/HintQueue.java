package com.mg.ola;

import unnamed.Config2;

/**
 * Queue of hint messages; each hint is shown once, after its countdown runs out.
 */
public class HintQueue {

    /**
     * Slot 0 is the front of the queue and -1 marks an empty slot; hintTimes holds the duration
     * for the id at the same index.
     */
    private int[] hintIds;
    private int[] hintTimes;
    private int countdown;
    private int cooldown;
    private boolean[] shown;

    /** Room for the five hints (ids 0..4); free slots hold -1 */
    public HintQueue() {
        hintIds = new int[5];
        hintTimes = new int[5];
        shown = new boolean[5];
        for (int i = 0; i < hintIds.length; i++) hintIds[i] = -1;
    }

    /** Insert hint at front of queue, shifting all entries back */
    private void push(int hintId, int duration) {
        // With all five slots full, the entry in the last slot is overwritten and lost.
        System.arraycopy(hintIds, 0, hintIds, 1, hintIds.length - 1);
        System.arraycopy(hintTimes, 0, hintTimes, 1, hintTimes.length - 1);
        hintIds[0] = hintId;
        hintTimes[0] = duration;
    }

    /** Remove a hint by ID from the queue */
    public void remove(int hintId) {
        int index = indexOf(hintId);
        if (index >= 0) {
            hintIds[index] = -1;
            hintTimes[index] = 0;
            if (index + 1 < hintIds.length) {
                // Closes the gap by shifting later entries forward, then frees the last slot.
                System.arraycopy(hintIds, index + 1, hintIds, index, hintIds.length - (index + 1));
                System.arraycopy(hintTimes, index + 1, hintTimes, index, hintTimes.length - (index + 1));
                hintIds[hintIds.length - 1] = -1;
                hintTimes[hintTimes.length - 1] = 0;
            }
        }
    }

    /** Find queue position of a hint ID, -1 if not found */
    private int indexOf(int hintId) {
        for (int i = 0; i < hintIds.length; i++) {
            if (hintIds[i] == hintId) return i;
        }
        return -1;
    }

    /**
     * Returns -1 when the queue is empty.
     */
    private int peekId() { return hintIds[0]; }

    private void loadNextTimer() {
        if (peekId() >= 0) {
            countdown = hintTimes[0];
        }
    }

    /** Schedule a hint to appear after the given countdown. */
    public void show(int hintId, int duration, boolean clearQueue) {
        // Only the ids are cleared; stored durations and the running countdown are left as they
        // are.
        if (clearQueue) {
            for (int i = 0; i < hintIds.length; i++) hintIds[i] = -1;
        }
        // hintId must be 0..4 or this throws. A hint that was already displayed is never queued
        // again.
        if (!shown[hintId]) {
            this.countdown = duration;
            // Removing first keeps a re-scheduled hint from appearing twice in the queue.
            remove(hintId);
            push(hintId, duration);
        }
    }

    /** Dismiss a specific hint */
    public void dismiss(int hintId) {
        remove(hintId);
        MainCanvas.hideMessage();
    }

    /** Display the actual hint tooltip with positioned text */
    private void showHint(int hintId) {
        // An empty queue yields -1, so nothing is shown and no shown flag changes.
        if (hintId < 0) return;
        int w = 20;
        switch (hintId) {
        case 0:
            MainCanvas.showTimedMessage("Nhấn phím trái để hiển thị menu",
                    50, 0, (Config2.screenHeight - w), w, w);
            break;
        case 1:
            MainCanvas.showTimedMessage("Nhấn phím phải để hiển thị tab",
                    50, (Config2.screenWidth - w), (Config2.screenHeight - w), w, w);
            break;
        case 2:
            MainCanvas.showTimedMessage("Nhấn phím phải để xuống tab",
                    50, (Config2.screenWidth - 30), (Config2.screenHeight - w), w, w);
            break;
        case 3:
            MainCanvas.showTimedMessage("Nhấn phím trái để về trang chính",
                    50, 0, (Config2.screenHeight - w), w, w);
            break;
        case 4:
            MainCanvas.showTimedMessage("Trở về danh sách đang chat",
                    50, 0, (Config2.screenHeight - 150), w, w);
            break;
        }
        cooldown = 20;
        shown[hintId] = true;
        remove(hintId);
        // Starts the next hint's stored duration. On an empty queue the countdown stays 0, so tick
        // does nothing until show() is called.
        loadNextTimer();
    }

    private boolean allShown() {
        for (int i = 0; i < shown.length; i++) {
            if (!shown[i]) return false;
        }
        return true;
    }

    /** Called each game tick to drive the hint countdown and display. */
    public void tick() {
        if (countdown > 0) {
            countdown--;
            if (countdown <= 0) {
                countdown = 0;
                // Countdown expired — display the next hint
                showHint(peekId());
                if (allShown()) {
                    // Once all five hints are shown, MainCanvas drops the queue, and its hints !=
                    // null checks then skip hint handling.
                    MainCanvas.hints = null;
                }
            }
        }
        if (cooldown > 0) {
            cooldown--;
            if (cooldown <= 0) {
                cooldown = 0;
            }
        }
    }
}

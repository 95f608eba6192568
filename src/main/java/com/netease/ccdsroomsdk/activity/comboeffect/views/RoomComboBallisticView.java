/*
 * A vertical layout of two RoomComboAnimateView lanes that play combo gift effects, with a FIFO
 * queue for gifts that find no free lane. addCombo first updates a lane already showing the same
 * combo, then starts an idle lane. Gifts fetched over HTTP may also take a lane that hasPlayed.
 * Anything else is queued. Each time a lane reports onComboAnimateEnd, one queued gift is polled
 * and dispatched with the same matching-then-idle order. Each lane gets its own SVGA effect
 * manager, and setShown(true) resets everything and hides the layout.
 */
package com.netease.ccdsroomsdk.activity.comboeffect.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.cc.common.log.AppLog;

import java.util.LinkedList;
import java.util.Queue;

import com.netease.cc.svgaplayer.SvgaEffectManager;

import com.netease.ccdsroomsdk.activity.comboeffect.model.ComboGiftInfo;

public class RoomComboBallisticView extends LinearLayout implements RoomComboAnimateView.ComboAnimateListener {
    /**
     * Drained by at most one entry per animation end callback. It is never drained by addCombo
     * itself.
     */
    private Queue<ComboGiftInfo> comboGiftQueue = new LinkedList<>();
    private RoomComboAnimateView firstAnimateView;
    private RoomComboAnimateView secondAnimateView;
    private SvgaEffectManager svgaEffectManager;
    private SvgaEffectManager secondSvgaEffectManager;

    public RoomComboBallisticView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        // The first lane is added above the second. Both start hidden and call back into this view
        // when their animation ends.
        firstAnimateView = new RoomComboAnimateView(context);
        LayoutParams queueAnimViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(firstAnimateView, queueAnimViewLayoutParams);
        secondAnimateView = new RoomComboAnimateView(context);
        LayoutParams comboHitViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(secondAnimateView, comboHitViewLayoutParams);
        firstAnimateView.setVisibility(GONE);
        secondAnimateView.setVisibility(GONE);
        firstAnimateView.setRoomComboAnimateViewListener(this);
        secondAnimateView.setRoomComboAnimateViewListener(this);
    }

    /**
     * 分发到匹配或空闲的view，都没有时返回false
     */
    private boolean dispatchCombo(ComboGiftInfo comboGiftInfo) {
        // Same order as the first two steps of addCombo but without the HTTP fallback, so a queued
        // gift never takes a lane that has only finished playing.
        RoomComboAnimateView roomComboAnimateView = findMatchingView(comboGiftInfo);
        if (roomComboAnimateView != null) {
            roomComboAnimateView.updateCombo(comboGiftInfo);
            return true;
        }
        roomComboAnimateView = findIdleView();
        if (roomComboAnimateView != null) {
            roomComboAnimateView.startCombo(comboGiftInfo);
            return true;
        }
        return false;
    }


    /**
     * 正在执行的动画view中找到空闲的view
     */
    private RoomComboAnimateView findIdleView() {
        // The first lane is always preferred when both are idle.
        if (firstAnimateView.isIdle()) {
            return firstAnimateView;
        }
        if (secondAnimateView.isIdle()) {
            return secondAnimateView;
        }
        return null;
    }

    /**
     * 在正在执行的动画view中找到正在做对应动画的view，更新数据
     */
    private RoomComboAnimateView findMatchingView(ComboGiftInfo comboGiftInfo) {
        if (firstAnimateView.isShowing(comboGiftInfo)) {
            return firstAnimateView;
        }
        if (secondAnimateView.isShowing(comboGiftInfo)) {
            return secondAnimateView;
        }
        return null;
    }

    /**
     * 查找可插空执行动画的view
     */
    private RoomComboAnimateView findUnusedView() {
        // Used only for HTTP-sourced gifts as a third choice after a matching lane and an idle
        // lane.
        if (firstAnimateView.hasPlayed()) {
            return firstAnimateView;
        }
        if (secondAnimateView.hasPlayed()) {
            return secondAnimateView;
        }
        return null;
    }

    @Override
    public void onComboAnimateEnd() {
        //需要从队列中拿出礼物弹道数据进行分发
        if (comboGiftQueue.isEmpty()) {
            return;
        }
        // Only one gift leaves the queue per end event, so a queue of three needs three animation
        // ends to empty.
        ComboGiftInfo comboGiftInfo = comboGiftQueue.poll();
        // When no lane accepts the polled gift, that gift and everything still queued are dropped.
        // The logged size is the count remaining after the poll.
        if (!dispatchCombo(comboGiftInfo)) {
            AppLog.error("combo_gift", "RoomComboBallisticView.onComboAnimateEnd mComboGiftQueue not emptyroomComboAnimateView == null " + comboGiftQueue.size());
            comboGiftQueue.clear();
        }
    }

    /**
     * The first manager goes to the first lane and the second to the second. The null checks
     * matter only if this runs before initViews has created the lanes.
     */
    public void setSvgaEffectManagers(SvgaEffectManager svgaEffectManager, SvgaEffectManager secondSvgaEffectManager) {
        this.svgaEffectManager = svgaEffectManager;
        this.secondSvgaEffectManager = secondSvgaEffectManager;
        if (firstAnimateView != null) {
            firstAnimateView.setRoomComboSvgaEffectManager(this.svgaEffectManager);
        }
        if (secondAnimateView != null) {
            secondAnimateView.setRoomComboSvgaEffectManager(this.secondSvgaEffectManager);
        }
    }

    public void addCombo(ComboGiftInfo comboGiftInfo, boolean fromHttp) {
        //数据检查
        if (comboGiftInfo == null || comboGiftInfo.gift == null) {
            return;
        }
        RoomComboAnimateView roomComboAnimateView = findMatchingView(comboGiftInfo);
        if (roomComboAnimateView != null) {
            //找到相同礼物的view
            roomComboAnimateView.updateCombo(comboGiftInfo);
            return;
        }
        roomComboAnimateView = findIdleView();
        if (roomComboAnimateView != null) {
            //找到正在运行动画的view（空闲）
            roomComboAnimateView.startCombo(comboGiftInfo);
            return;
        }
        // Gifts that did not come from HTTP skip this step and go straight to the queue.
        if (fromHttp) {
            //走http拉下来的就允许插空执行
            roomComboAnimateView = findUnusedView();
            if (roomComboAnimateView != null) {
                roomComboAnimateView.startCombo(comboGiftInfo);
                return;
            }
        }
        //两个view都在忙，并且没有相同礼物的view
        comboGiftQueue.add(comboGiftInfo);
    }

    public void setShown(boolean shown) {
        //当设置为 true，立即清理所有连连看动画并隐藏
        if (shown) {
            // Resetting both lanes and clearing the queue means no queued gift can play after the
            // layout is hidden.
            if (firstAnimateView != null) {
                firstAnimateView.reset();
            }
            if (secondAnimateView != null) {
                secondAnimateView.reset();
            }
            comboGiftQueue.clear();
            setVisibility(GONE);
        } else {
            // Showing again only changes visibility; nothing dropped while hidden is restored.
            setVisibility(VISIBLE);
        }
    }
}

/*
 * Polls the fast-scan order endpoint until the server returns an order, then hands it to
 * OnOrderPollListener. pollOrder sends one request. Each reply without an order, and each failed
 * request, queues a poll message on PollHandler, which calls pollOrder again after the delay. The
 * paused flag, set by stopPolling or release, is checked both when a reply arrives and when the
 * queued message fires. Nothing here clears it, so a stopped poller does not restart.
 */
package com.wm.priberix.pages.mine.order;

import android.os.Handler;
import android.os.Message;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.dto.OfflineScanPollBean;
import com.wm.priberix.business.dto.OfflineScanPollOrderBean;
import com.wm.priberix.business.http.ApiConfig;

import java.lang.ref.SoftReference;

public class OrderScanPoller {

    private Handler handler;
    private boolean paused;
    private OnOrderPollListener listener;

    public interface OnOrderPollListener {
        void onOrderPolled(OfflineScanPollOrderBean bean);
    }

    public OrderScanPoller(OnOrderPollListener listener) {
        // PollHandler calls Handler's no-argument constructor, which binds to the Looper of the
        // constructing thread. The poller must therefore be built on a thread that has one, such
        // as the main thread.
        this.handler = new PollHandler(this);
        this.listener = listener;
    }

    public void pollOrder() {
        String url = ApiConfig.FastScanUrls.fastScanOrderUrl;
        RequestManager.getInstance().post(url, "", OfflineScanPollBean.class, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                onPollResult((OfflineScanPollBean) object);
            }

            public void onPollResult(OfflineScanPollBean bean) {
                // A reply that arrives after stopPolling or release is dropped and schedules
                // nothing.
                if (paused) {
                    return;
                }
                if (bean != null) {
                    // Once an order arrives, no further poll is queued, so polling ends here.
                    if (bean.order != null) {
                        if (listener != null) {
                            listener.onOrderPolled(bean.order);
                        }
                    } else if (bean.nextTime > 0) {
                        // The server's nextTime is in seconds: 3 gives a 3000 ms delay. Zero, a
                        // negative value or a null body fall back to 5000 ms.
                        OrderScanPoller.this.handler.sendEmptyMessageDelayed(16385, bean.nextTime * 1000L);
                    } else {
                        OrderScanPoller.this.handler.sendEmptyMessageDelayed(16385, 5000L);
                    }
                } else {
                    OrderScanPoller.this.handler.sendEmptyMessageDelayed(16385, 5000L);
                }
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onError(String code, String message) {
                // Errors queue a retry after 5000 ms without checking paused; the handler's own
                // paused check stops that retry.
                OrderScanPoller.this.handler.sendEmptyMessageDelayed(16385, 5000L);
            }
        });
    }

    /**
     * Removes only poll messages, whereas release clears every message and callback on the
     * handler.
     */
    public void stopPolling() {
        paused = true;
        handler.removeMessages(16385);
    }

    public void release() {
        if (this.handler != null) {
            // Removes queued polls and sets paused, so a request in flight cannot restart polling
            // when it returns.
            this.handler.removeCallbacksAndMessages(null);
        }
        paused = true;
    }

    static class PollHandler extends Handler {
        /**
         * A SoftReference lets a queued message skip the poll if the poller has been collected.
         */
        private SoftReference<OrderScanPoller> poller;

        public PollHandler(OrderScanPoller poller) {
            this.poller = new SoftReference<>(poller);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 16385:
                    OrderScanPoller scanner = poller.get();
                    if (scanner != null && !scanner.paused) {
                        scanner.pollOrder();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    }
}

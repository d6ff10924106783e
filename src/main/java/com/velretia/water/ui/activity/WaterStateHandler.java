/*
 * Turns connection events and device state reports into UI updates and order settlement for
 * WaterActivity. msg.what picks the event. 0, 3 and 4 update the loading text and the buttons, 2
 * handles a failed connection, 5 is the idle-exit timer, and 1 carries a device state code in the
 * data bundle. States 03 and 04 start an order once and set pendingAccess. States 01, 02 and 07
 * and a failed connection settle the order through endOnlineOrder or endOfflineOrder and clear the
 * flag. idleState and message 5 together form the idle timeout, which this handler both arms and
 * cancels.
 */
package com.velretia.water.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class WaterStateHandler extends Handler {
    final WaterActivity activity;

    WaterStateHandler(WaterActivity activity) {
        this.activity = activity;
    }

    // state 01:空闲 02:授权待命 03:出热水 04:出凉水 05:系统忙 06:系统异常 07:按次授权待命
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // 设备已连接
            case 0:
                activity.loadingView.setText("设备已连接");
                break;

            // 设备连接失败
            case 2:

                // The spinner is stopped only if it exists and is running.
                if (activity.circleview != null && activity.circleview.isRunning()) {
                    activity.circleview.stop();
                }

                activity.loadingView.setText("设备连接失败请重试");

                activity.loadingView.setVisibility(View.VISIBLE);

                // The detail panel is hidden and txtShouquan is turned into a visible retry
                // button.
                activity.llayoutWaterDetail.setVisibility(View.GONE);

                activity.txtShouquan.setVisibility(View.VISIBLE);

                activity.txtShouquan.setText("重试");

                activity.txtShouquan.setVisibility(View.VISIBLE);

                // Every pendingAccess check-and-set in this handler locks on the same monitor, the
                // handler itself.
                synchronized (this) {

                    // An order was started by a 03 or 04 notification, so losing the connection
                    // settles it. The scheduler is shut first so no more seconds are counted and
                    // no more balance checks run. While pausing is true, neither end call runs,
                    // but pendingAccess is still cleared.
                    if (activity.pendingAccess) {

                        if (activity.scheduler != null) activity.scheduler.shutdown();


                        // 网络订单
                        if (!activity.offlineMode && !activity.pausing) {
                            activity.endOnlineOrder();
                        }

                        // 离线订单
                        if (activity.offlineMode && !activity.pausing) {
                            activity.endOfflineOrder();
                        }

                        // This arms the idle exit: message 5 fires after freeTime seconds, so a
                        // freeTime of 30 gives 30000 ms, and then case 5 calls disconnectAndExit.
                        activity.handler.sendEmptyMessageDelayed(5, activity.freeTime * 1000);

                        activity.pendingAccess = false;
                    }

                }

                // pendingAccess is false on every path that reaches this point, so accessed is
                // always cleared here if it was set.
                if (!activity.pendingAccess && activity.accessed) {
                    activity.accessed = false;
                }

                break;

            // 设备连接中
            case 4:
                activity.loadingView.setText("设备连接中");
                activity.loadingView.setVisibility(View.VISIBLE);
                break;

            // 服务已连接
            case 3:
                // When the service is ready, the overlay is hidden, the detail panel is shown, and
                // both buttons get their labels back and are enabled.
                activity.loadingView.setText("服务已连接");
                activity.loadingView.setVisibility(View.GONE);

                activity.llayoutWaterDetail.setVisibility(View.VISIBLE);

                activity.txtShouquan.setText(activity.shouquanLabel);

                activity.txtShouquan.setEnabled(true);


                activity.txtShouquanByTime.setText(activity.timeLabel);

                activity.txtShouquanByTime.setEnabled(true);


                // deviceKind decides which button is shown: 2 shows only the by-time button and 1
                // shows only txtShouquan. Any other value leaves both visibilities as they were.
                if (activity.deviceKind == 2) {
                    activity.txtShouquanByTime.setVisibility(View.VISIBLE);
                    activity.txtShouquan.setVisibility(View.GONE);
                } else if (activity.deviceKind == 1) {
                    activity.txtShouquanByTime.setVisibility(View.GONE);
                    activity.txtShouquan.setVisibility(View.VISIBLE);
                }

                // 是否离线
                if (activity.offlineMode) {
                    activity.relativeLayoutBalance.setVisibility(View.INVISIBLE);
                    activity.relativeLayoutPrepayment.setVisibility(View.VISIBLE);
                }

                break;

            // 空闲超时
            case 5:
                // Message 5 is sent only with a delay by this handler, from a failed connection or
                // from entering idle. States 02, 03, 04 and 07 remove it before it fires.
                activity.disconnectAndExit();
                break;

            // 设备状态变化
            case 1:

                // Senders of message 1 must put a non-null "state" string in the data bundle,
                // because equals is called on it directly. The pulse count is read only for states
                // 03 and 04.
                final String state = msg.getData().getString("state");

                // 授权待命状态
                if (state.equals("02")) {
                    // deviceType 0 makes the next 03 or 04 start a "hot" or "cold" order. Removing
                    // message 5 cancels any idle exit that entering idle had armed.
                    activity.connectMode = 0;
                    activity.deviceType = 0;
                    activity.handler.removeMessages(5);
                    // idleState 2 marks leaving idle, so the next 01 arms the idle timeout again.
                    activity.idleState = 2;
                    if (activity.circleview.isRunning()) activity.circleview.stop();
                    activity.txtShouquanSuccess.setText("授权成功");
                    activity.txtShouquan.setText("取消授权");
                    activity.txtShouquan.setSelected(true);
                    // The by-time button is disabled for as long as this authorization lasts. The
                    // idle branch enables it again.
                    activity.txtShouquanByTime.setEnabled(false);

                    Log.i("water", "uiGotNotification=授权待命状态");

                    synchronized (this) {
                        // If dispensing had started, returning to standby ends that order. Offline
                        // mode is checked first. While pausing is true the order is not ended, but
                        // pendingAccess is still cleared.
                        if (activity.pendingAccess) {

                            if (activity.scheduler != null) activity.scheduler.shutdown();


                            // 离线订单
                            if (activity.offlineMode && !activity.pausing) {
                                activity.endOfflineOrder();
                            }

                            // 网络订单
                            else if (!activity.offlineMode && !activity.pausing) {
                                activity.endOnlineOrder();
                            }

                            activity.pendingAccess = false;
                        }

                    }

                }

                // 空闲状态
                else if (state.equals("01")) {
                    // connectMode 0 marks that nothing is being dispensed. The two dispensing
                    // states set it to 1.
                    activity.connectMode = 0;

                    // idleState stays 1 while idle, so repeated 01 notifications do not queue
                    // extra timeout messages.
                    if (activity.idleState != 1)
                        activity.handler.sendEmptyMessageDelayed(5, activity.freeTime * 1000);
                    activity.idleState = 1;
                    // Both buttons go back to their labels, unselected and enabled, so a new
                    // authorization can be made from idle.
                    if (activity.circleview.isRunning()) activity.circleview.stop();
                    activity.txtShouquanSuccess.setText("");

                    // 按钮：授权
                    activity.txtShouquan.setText(activity.shouquanLabel);
                    activity.txtShouquan.setSelected(false);
                    activity.txtShouquan.setEnabled(true);

                    // 按钮：按次授权
                    activity.txtShouquanByTime.setText(activity.timeLabel);
                    activity.txtShouquanByTime.setSelected(false);
                    activity.txtShouquanByTime.setEnabled(true);


                    Log.i("water", "uiGotNotification=空闲状态");


                    // 按次授权，结算规则
                    synchronized (this) {
                        // A per-use order (deviceType 1, set by state 07) ends as soon as the
                        // device goes idle, whatever the pausing or settling flags say. accessed,
                        // pendingAccess and settling are all reset. The break then leaves the
                        // whole switch, so the general block below and the accessed reset are
                        // skipped for this message.
                        if (activity.deviceType == 1 && activity.pendingAccess) {

                            activity.accessed = false;
                            activity.pendingAccess = false;
                            activity.settling = false;

                            if (activity.scheduler != null) activity.scheduler.shutdown();

                            // 离线订单
                            if (activity.offlineMode)
                                activity.endOfflineOrder();

                                // 网络订单
                            else
                                activity.endOnlineOrder();


                            Log.i("water", "按次授权取水endbuy_success...");
                            break;
                        }

                    }


                    synchronized (this) {
                        // General case: the order is settled only if InsufficientBalanceTask has
                        // not already done it, since that task sets settling before ending the
                        // order. When settling is true, pendingAccess stays true and the accessed
                        // reset below does not happen.
                        if (activity.pendingAccess && !activity.settling) {

                            if (activity.scheduler != null) activity.scheduler.shutdown();

                            // 离线订单
                            if (activity.offlineMode && !activity.pausing) {
                                activity.endOfflineOrder();
                            }

                            // 网络订单
                            else if (!activity.offlineMode && !activity.pausing) {
                                activity.endOnlineOrder();
                            }

                            activity.pendingAccess = false;
                        }

                    }

                    // accessed is cleared only once no order is pending, so a session still being
                    // settled keeps its flag.
                    if (!activity.pendingAccess && activity.accessed) {
                        activity.accessed = false;
                    }

                }


                // 正在出热水
                else if (state.equals("03")) {
                    // connectMode 1 marks dispensing. Message 5 is removed and idleState is set to
                    // 2, so a later idle report arms the timeout again.
                    activity.connectMode = 1;
                    if (activity.deviceType == 1) {
                        activity.txtShouquanByTime.setText("正在出热水");
                    }
                    activity.handler.removeMessages(5);
                    activity.idleState = 2;
                    if (!activity.circleview.isRunning()) activity.circleview.start();
                    activity.txtShouquanSuccess.setText("");
                    activity.qushui.setText("热水");

                    // 脉冲数
                    int pulse = msg.getData().getInt("pulse");
                    // baseTakeSec adds up the pulse counts of every 03 and 04 message. For
                    // example, pulses of 5 and then 3 make it 8.
                    activity.baseTakeSec += pulse;

                    // For deviceKind 3, uploading is set once more than 3 seconds have been
                    // counted while the pulse total is still 0.
                    if (activity.deviceKind == 3) {
                        if (activity.takeSec > 3 && activity.baseTakeSec == 0 && !activity.uploading) {
                            activity.uploading = true;
                        }
                    }

                    Log.i("water", "uiGotNotification=正在出热水" + " 脉冲= " + pulse + " 总脉冲= " + activity.baseTakeSec);

                    synchronized (this) {

                        // 网络订单
                        if (!activity.pendingAccess && !activity.offlineMode) {

                            if (activity.deviceType == 0) {
                                activity.startDispensing("hot", false, pulse);
                            } else if (activity.deviceType == 1) {
                                activity.startDispensing("x", false, pulse);
                            }

                            activity.pendingAccess = true;
                        }

                        // 离线订单
                        if (!activity.pendingAccess && activity.offlineMode) {

                            if (activity.deviceType == 0) {
                                activity.startDispensing("hot", true, pulse);
                            } else if (activity.deviceType == 1) {
                                activity.startDispensing("x", true, pulse);
                            }

                            activity.pendingAccess = true;
                        }

                    }


                    // txtShouquan is marked selected only for deviceType 0. Per-use sessions show
                    // their state on the by-time button instead.
                    if (activity.deviceType == 0) {
                        activity.txtShouquan.setSelected(true);
                    }

                }


                // 正在出凉水
                else if (state.equals("04")) {


                    // This mirrors the hot-water branch in every step: the only differences are
                    // the "cold" argument and the label.
                    activity.connectMode = 1;
                    if (activity.deviceType == 1) {
                        activity.txtShouquanByTime.setText("正在出凉水");
                    }
                    activity.handler.removeMessages(5);
                    activity.idleState = 2;
                    if (!activity.circleview.isRunning()) activity.circleview.start();
                    activity.txtShouquanSuccess.setText("");
                    activity.qushui.setText("凉水");

                    // 脉冲数
                    int pulse = msg.getData().getInt("pulse");
                    activity.baseTakeSec += pulse;

                    if (activity.deviceKind == 3) {
                        if (activity.takeSec > 3 && activity.baseTakeSec == 0 && !activity.uploading) {
                            activity.uploading = true;
                        }
                    }

                    Log.i("water", "uiGotNotification=正在出凉水" + " 脉冲= " + pulse + " 总脉冲= " + activity.baseTakeSec);

                    synchronized (this) {

                        // 网络订单
                        if (!activity.pendingAccess && !activity.offlineMode) {

                            if (activity.deviceType == 0) {
                                activity.startDispensing("cold", false, pulse);
                            } else if (activity.deviceType == 1) {
                                activity.startDispensing("x", false, pulse);
                            }

                            activity.pendingAccess = true;
                        }

                        // 离线订单
                        if (!activity.pendingAccess && activity.offlineMode) {

                            if (activity.deviceType == 0) {
                                activity.startDispensing("cold", true, pulse);
                            } else if (activity.deviceType == 1) {
                                activity.startDispensing("x", true, pulse);
                            }

                            activity.pendingAccess = true;
                        }

                    }

                    if (activity.deviceType == 0) {
                        activity.txtShouquan.setSelected(true);
                    }


                } else if (state.equals("05")) {
                    // Busy (05) and fault (06) only clear the status text and deselect
                    // txtShouquan. pendingAccess, the scheduler and the idle timer are left as
                    // they were.
                    activity.txtShouquanSuccess.setText("");
                    activity.txtShouquan.setSelected(false);
                    Log.i("water", "uiGotNotification=系统忙");

                } else if (state.equals("06")) {
                    activity.txtShouquanSuccess.setText("");
                    activity.txtShouquan.setSelected(false);
                    Log.i("water", "uiGotNotification=系统异常");
                }


                // 按次授权
                else if (state.equals("07")) {
                    // deviceType 1 makes later 03 and 04 messages start "x" orders, and those
                    // orders end when the device goes idle. The by-time button becomes the cancel
                    // control.
                    activity.connectMode = 0;
                    activity.deviceType = 1;
                    activity.handler.removeMessages(5);
                    activity.idleState = 2;
                    if (activity.circleview.isRunning()) activity.circleview.stop();
                    activity.txtShouquanSuccess.setText("授权成功");
                    activity.txtShouquan.setText(activity.shouquanLabel);
                    activity.txtShouquan.setSelected(false);
                    activity.txtShouquanByTime.setText("取消授权");
                    activity.txtShouquanByTime.setSelected(true);

                    Log.i("water", "uiGotNotification=按次授权待命状态");


                    // 按次授权，结算规则
                    synchronized (this) {
                        // A per-use order that is still pending when 07 arrives is settled the
                        // same way as in the idle branch, and the break leaves the switch.
                        if (activity.deviceType == 1 && activity.pendingAccess) {

                            activity.accessed = false;
                            activity.pendingAccess = false;
                            activity.settling = false;

                            if (activity.scheduler != null) activity.scheduler.shutdown();

                            // 离线订单
                            if (activity.offlineMode)
                                activity.endOfflineOrder();

                                // 网络订单
                            else
                                activity.endOnlineOrder();


                            Log.i("water", "按次授权取水endbuy_success...");
                            break;
                        }

                    }


                }
                break;
        }

    }

}

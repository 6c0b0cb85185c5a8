/*
 * Joins an RTC room and opens the call screen; if the IM client is not connected, it instead
 * fetches an IM token over HTTP, connects, and then retries the join with the values kept from the
 * first call. A single shared instance holds the context, activity, room id, name, admin id and
 * video info that connectToRoom stores, which the retry, the call screen and the incoming-call
 * screen all read. Each join first rebuilds the RTC engine from values stored in SessionManager.
 * After a join, the number of remote users chooses between an observer prompt, an audio-only
 * prompt and entering directly.
 */
package com.gallarix.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.rongcloud.rtc.LoadDialog;
import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.call.CallActivity;
import cn.rongcloud.rtc.message.RoomInfoMessage;
import cn.rongcloud.rtc.util.CustomizedEncryptionUtil;
import cn.rongcloud.rtc.util.SessionManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.user.R;
import com.gallarix.user.model.RongImModel;
import com.gallarix.user.model.UserInfoDto;
import com.gallarix.user.model.VideoInfo;
import com.gallarix.user.ui.activity.call.NewCallActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.IRongReceivedCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.common.RLog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类作用描述 容云工具类
 */
public class RongRoomUtil {
    /**
     * Context from the latest connectToRoom call; it builds intents and initialises the RTC
     * engine, so it must be set before initOrUpdateRTCEngine runs.
     */
    private Context mContext;
    private static final String TAG = "mActvity";
    private static final int STATE_IDLE = 0;
    private static final int STATE_INIT = 1;
    private static final int STATE_JOINING = 2;
    private static final int STATE_JOINED = 3;
    private static final int STATE_FAILED = 4;
    private static final int CONNECTION_REQUEST = 1;
    /**
     * Activity from the latest connectToRoom call; it resolves the settings key string and starts
     * both the call screen and the incoming-call screen, so it must not be null when those run.
     */
    private Activity mActvity;
    private boolean canOnlyPublishAudio = false;
    /**
     * Join progress: JOINING while a join is in flight, JOINED once the call screen has been
     * started, FAILED on a join or IM failure, and INIT after quitRoom; STATE_IDLE is only the
     * starting value.
     */
    private int mStatus = STATE_IDLE;
    private boolean mIsLive = false;
    private String mRoomId = "";
    private String adminUserId = "";
    private String mName = "";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile RongRoomUtil mRongRoomUtil;
    /**
     * When true, the join-success toast is skipped, and together with observer mode it selects
     * NewCallActivity instead of CallActivity.
     */
    private boolean mCustomizLive = false;
    private VideoInfo mVideoInfo;

    private RongRoomUtil() {
    }

    /**
     * Creates the one instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static RongRoomUtil getInstance() {
        if (mRongRoomUtil == null) {
            synchronized (RongRoomUtil.class) {
                if (mRongRoomUtil == null) {
                    mRongRoomUtil = new RongRoomUtil();
                }
            }

        }
        return mRongRoomUtil;
    }


    /**
     * 容云加入房间
     */
    public void connectToRoom(final Context context, Activity mActvity, String mRoomId, final String mName, String adminUserId, final boolean isObserver, boolean mCustomizLive, VideoInfo videoInfo) {
        // Everything is stored before any work, because connect() later calls connectToRoom again
        // from these fields when the IM connection had to be re-established.
        this.mContext = context;
        this.mActvity = mActvity;
        this.mRoomId = mRoomId;
        this.mName = mName;
        this.adminUserId = adminUserId;
        // isObserver is static, so the value is shared by the whole class and the last caller's
        // value wins.
        RongRoomUtil.isObserver = isObserver;
        this.mCustomizLive = mCustomizLive;
        mVideoInfo = videoInfo;
        //容云配置
        initOrUpdateRTCEngine();
        // Marked as joining before the IM check; the else branch below moves it to FAILED if the
        // IM client is not connected.
        mStatus = STATE_JOINING;
        joinRoomWhenConnectedInAutoTest = false;
        // The RTC join is attempted only while the IM client reports CONNECTED; otherwise a token
        // fetch and reconnect start, and they end by calling this method again.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            LoadDialog.show(context);
            String roomId = mRoomId;
            // Live joins use the audio-only or audio-video room type depending on isVideoMute;
            // non-live joins use MEETING.
            RCRTCRoomType roomType = mIsLive ? (isVideoMute ? RCRTCRoomType.LIVE_AUDIO : RCRTCRoomType.LIVE_AUDIO_VIDEO) : RCRTCRoomType.MEETING;
            RCRTCEngine.getInstance().joinRoom(roomId, roomType, new IRCRTCResultDataCallback<RCRTCRoom>() {
                @Override
                public void onSuccess(final RCRTCRoom rcRTCRoom) {
                    LoadDialog.dismiss(context);
                    if (!RongRoomUtil.this.mCustomizLive) {
                        String message = context.getString(R.string.join_room_success);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                    // The count of users already in the room, excluding the local user, decides
                    // the prompt: 30 or more for a non-observer gives the observer prompt; 9 to 29
                    // with video on for a non-observer gives the audio-only prompt; anything else
                    // enters directly. For example, 12 remote users with video on leads to the
                    // audio-only dialog.
                    int remoteUserCnt = rcRTCRoom.getRemoteUsers().size();
                    if (remoteUserCnt >= OBSERVER_MUST && !RongRoomUtil.isObserver) {
                        final AlertDialog dialog;
                        dialog = new AlertDialog.Builder(context)
                                .setMessage(context.getString(R.string.join_room_observer_prompt))
                                .setNegativeButton(context.getString(R.string.rtc_dialog_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancelling leaves the room so that the engine is not
                                        // left joined with no call screen open.
                                        quitRoom();
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(context.getString(R.string.rtc_dialog_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        canOnlyPublishAudio = false;
                                        // Accepting opens the call screen with the camera flag on
                                        // but in observer mode, so the join mode published to the
                                        // room becomes 2.
                                        startCallActivity(true, true);
                                    }
                                })
                                .create();
                        // Not cancelable, so the user must pick one of the two buttons, each of
                        // which either leaves the room or opens the call screen.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else if (remoteUserCnt >= VIDEOMUTE_MUST && !isVideoMute && !RongRoomUtil.isObserver) {
                        final AlertDialog dialog;
                        dialog = new AlertDialog.Builder(context)
                                .setMessage(context.getString(R.string.join_room_audio_only_prompt))
                                .setNegativeButton(context.getString(R.string.rtc_dialog_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        quitRoom();
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(context.getString(R.string.rtc_dialog_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // Accepting keeps the camera flag true and records through
                                        // canOnlyPublishAudio that this user publishes audio only.
                                        canOnlyPublishAudio = true;
                                        startCallActivity(true, false);
                                    }
                                })
                                .create();
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        canOnlyPublishAudio = false;
                        // Direct entry passes the current static flags through unchanged.
                        startCallActivity(isVideoMute, RongRoomUtil.isObserver);
                    }
                }

                @Override
                public void onFailed(final RTCErrorCode errorCode) {
                    mStatus = STATE_FAILED;
                    LoadDialog.dismiss(context);
                    String message;
                    // A server block gets its own message; every other error code shows the
                    // generic join-failure text.
                    if (errorCode == RTCErrorCode.ServerUserBlocked) {
                        message = context.getString(R.string.rtc_dialog_forbidden_by_server);
                    } else {
                        message = context.getString(R.string.join_room_failed);
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No RTC join is attempted here; the status stays FAILED until connect() succeeds and
            // calls connectToRoom again, which sets it back to JOINING.
            mStatus = STATE_FAILED;
            String message = context.getString(R.string.im_connect_failed);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            //IM重连机制
            loginRoogIM(UserUtil.INSTANCE.getUserId(), UserUtil.INSTANCE.getName(), UserUtil.INSTANCE.getThe_img());
        }
    }

    /**
     * Resets the status to INIT and leaves the RTC room; both outcomes of the leave are ignored,
     * so the status does not show whether leaving worked.
     */
    private void quitRoom() {
        mStatus = STATE_INIT;
        canOnlyPublishAudio = false;
        RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {

            }
        });
    }

    /**
     * Static, so shared across callers; it selects the live room type and is checked before the
     * audio-only prompt.
     */
    private static boolean isVideoMute = false;

    /**
     * Opens the call screen once per join and publishes the local user's join info as a room
     * attribute; it must run after a successful joinRoom, because the room returned by getRoom()
     * is used directly.
     */
    private void startCallActivity(boolean enableVideo, boolean isObserver) {
        // Guards against starting the call screen twice; the status stays JOINED until quitRoom or
        // a new connectToRoom resets it.
        if (mStatus == STATE_JOINED) {
            return;
        }
        mStatus = STATE_JOINED;
        Intent intent = null;
        // The screen choice reads the static observer flag set by connectToRoom, not the
        // isObserver parameter, so NewCallActivity opens only when that flag and mCustomizLive are
        // both true.
        if (RongRoomUtil.isObserver && mCustomizLive) {
            intent = new Intent(mContext, NewCallActivity.class);
            if (mVideoInfo != null) {
                intent.putExtra("VideoInfo", mVideoInfo);
            }
        } else {
            intent = new Intent(mContext, CallActivity.class);
        }
        SessionManager.getInstance().put("VideoModeKey", "smooth");
        intent.putExtra("blinktalk.io.ROOMID", mRoomId);
        intent.putExtra("blinktalk.io.USER_NAME", mName);
        int mode = enableVideo ? 1 : 0;
        intent.putExtra("blinktalk.io.EXTRA_CAMERA", enableVideo);
        intent.putExtra("blinktalk.io.EXTRA_OBSERVER", isObserver);
        intent.putExtra("EXTRA_AUTO_TEST", SessionManager.getInstance().getBoolean("AUTOTEST"));
        intent.putExtra("EXTRA_WATER", SessionManager.getInstance().getBoolean("show_water_mark"));
        intent.putExtra("EXTRA_MIRROR", SessionManager.getInstance().getBoolean("is_mirror_videoframe"));
        intent.putExtra("EXTRA_IS_LIVE", mIsLive);
        intent.putExtra("adminUserId", adminUserId);
        intent.putExtra("mCustomizLive", mCustomizLive);
        RCRTCRoom room = RCRTCEngine.getInstance().getRoom();
        // Join mode published to the room: 1 with the camera, 0 without, and 2 whenever joining as
        // an observer, which overrides both; for example, enableVideo true with isObserver true
        // gives 2.
        mode = isObserver ? 2 : mode;
        String userId = room.getLocalUser().getUserId();
        String userName = mName;
        // With no other users present this user is the master; the flag goes into the intent, the
        // message and the JSON, where it is stored as 1 or 0.
        int userCnt = room.getRemoteUsers() != null ? room.getRemoteUsers().size() : 0;
        intent.putExtra("EXTRA_IS_MASTER", userCnt == 0);
        RoomInfoMessage message = new RoomInfoMessage(userId, userName, mode, System.currentTimeMillis(), userCnt == 0);
        // The same fields as the RoomInfoMessage, serialized as JSON and stored under the user id
        // as the attribute key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            jsonObject.put("joinMode", mode);
            jsonObject.put("joinTime", System.currentTimeMillis());
            jsonObject.put("master", userCnt == 0 ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // The outcome is ignored; the call screen opens whether or not the attribute write
        // succeeds.
        room.setRoomAttributeValue(jsonObject.toString(), userId, message, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(final RTCErrorCode errorCode) {

            }
        });

        // Started for a result with request code CONNECTION_REQUEST, so the hosting activity can
        // react when the call screen closes.
        mActvity.startActivityForResult(intent, CONNECTION_REQUEST);
    }


    /**
     * Remote-user thresholds for the join prompts: at or above OBSERVER_MUST the user is offered
     * observer mode, and at or above VIDEOMUTE_MUST audio-only mode.
     */
    public static final int OBSERVER_MUST = 30;
    public static final int VIDEOMUTE_MUST = 9;

    private static boolean isObserver = false;
    private boolean joinRoomWhenConnectedInAutoTest = false;

    /**
     * Builds the engine config, uninitialises and reinitialises the engine with it, then applies
     * audio and video settings to the default streams. All values come from SessionManager; when
     * the AV-settings switch is off, the engine and audio builders keep their defaults, while the
     * video stream settings are applied either way.
     */
    private void initOrUpdateRTCEngine() {
        SessionManager sessionManager = SessionManager.getInstance();
        RCRTCConfig.Builder configBuilder = RCRTCConfig.Builder.create();
        // The switch key is a string resource resolved through mActvity, so the activity must
        // already be set.
        boolean isUseAvSetting = sessionManager.getBoolean(mActvity.getString(R.string.key_use_av_setting), false);
        boolean audioEncryption = false;
        boolean videoEncryption = false;
        if (isUseAvSetting) {
            // 音频
            boolean stereo = sessionManager.getBoolean("SP_AUDIO_STEREO_ENABLE", false);
            int bitrate = sessionManager.getInt("SP_AUDIO_TRANSPORT_BIT_RATE", 30);
            int sampleRate = sessionManager.getInt("SP_AUDIO_SAMPLE_RATE", 48000);
            int source = sessionManager.getInt("SP_AUDIO_SOURCE", 7);
            String value = sessionManager.getString("SP_ENCODER_BIT_RATE_MODE");
            // Maps the stored bitrate-mode string: "CQ" and "VBR" give their own modes, and
            // anything else, including no stored value, gives CBR.
            RCRTCParamsType.VideoBitrateMode videoBitrateMode = TextUtils.equals(value, "CQ") ?
                    RCRTCParamsType.VideoBitrateMode.CQ : (TextUtils.equals(value, "VBR") ?
                    RCRTCParamsType.VideoBitrateMode.VBR : RCRTCParamsType.VideoBitrateMode.CBR);
            audioEncryption = sessionManager.getBoolean("AUDIO_ENCRYPTION", false);
            videoEncryption = sessionManager.getBoolean("VIDEO_ENCRYPTION", false);
            configBuilder.enableMicrophone(true)//本地音频采集
                    .enableStereo(stereo)  //立体声
                    .setAudioSource(source)
                    .setAudioBitrate(bitrate)       // 设置音频码率
                    .setAudioSampleRate(sampleRate)
                    .enableHardwareEncoder(sessionManager.getBoolean("SP_ENCODER_TYPE_KEY", true))
                    .setHardwareEncoderColor(sessionManager.getInt("ENCODER_COLORFORMAT_VAL_KEY", 0))
                    .enableEncoderTexture(sessionManager.getBoolean("ACQUISITIONMODE_KEY", true))
                    .enableHardwareEncoderHighProfile(sessionManager.getBoolean("SP_ENCODER_LEVEL_KEY", false))
                    .enableHardwareDecoder(sessionManager.getBoolean("SP_DECODER_TYPE_KEY", true))
                    .setHardwareDecoderColor(sessionManager.getInt("DECODER_COLORFORMAT_VAL_KEY", 0))
                    .setHardwareEncoderBitrateMode(videoBitrateMode)
                    .enableAudioEncryption(audioEncryption)
                    .enableVideoEncryption(videoEncryption);
        }
        // Uninitialising before init makes a changed config take effect on each join; the
        // encryption helper is prepared between the two calls only when either encryption flag is
        // on.
        RCRTCEngine.getInstance().unInit();
        if (audioEncryption || videoEncryption) {
            CustomizedEncryptionUtil.getInstance().init();
        }
        RLog.d(TAG, "initOrUpdateRTCEngine: ");
        RCRTCEngine.getInstance().init(mContext, configBuilder.build());
        RCRTCAudioStreamConfig.Builder audioBuilder = RCRTCAudioStreamConfig.Builder.create();
        // The switch is read again here, so the audio stream settings follow the same switch as
        // the engine settings.
        isUseAvSetting = sessionManager.getBoolean(mActvity.getString(R.string.key_use_av_setting), false);
        if (isUseAvSetting) {
            // 音频流
            int mode = sessionManager.getInt("SP_AEC_MODE", 0);
            int noiseSuppression = sessionManager.getInt("SP_AUDIO_NOISE_SUPPRESSION_MODE", 0);
            int level = sessionManager.getInt("SP_AUDIO_NOISE_SUPPRESSION_LEVEL", 1);
            boolean filterEnable = sessionManager.getBoolean("SP_AUDIO_NOISE_HIGH_PASS_FILTER", true);
            audioBuilder.setEchoCancel(RCRTCParamsType.AECMode.parseValue(mode))
                    .enableEchoFilter(sessionManager.getBoolean("SP_AUDIO_ECHO_CANCEL_FILTER_ENABLE", false))
                    .setNoiseSuppression(RCRTCParamsType.NSMode.parseValue(noiseSuppression))
                    .setNoiseSuppressionLevel(RCRTCParamsType.NSLevel.parseValue(level))
                    .enableHighPassFilter(filterEnable)
                    .enableAGCControl(sessionManager.getBoolean("SP_AUDIO_AGC_CONTROL_ENABLE", true))
                    .enableAGCLimiter(sessionManager.getBoolean("SP_AUDIO_AGC_LIMITER_ENABLE", true))
                    .setAGCTargetdbov(sessionManager.getInt("SP_AUDIO_AGC_TARGET_DBOV", -3))
                    .setAGCCompression(sessionManager.getInt("SP_AUDIO_AGC_COMPRESSION", 9))
                    .enablePreAmplifier(sessionManager.getBoolean("SP_AUDIO_PRE_AMPLIFIER_ENABLE", true))
                    .setPreAmplifierLevel(sessionManager.getFloat("SP_AUDIO_PRE_AMPLIFIER_LEVEL", 1.0f));

            // The "is_musicMode" flag picks the music-mode build over the default one, and the
            // result replaces the default audio stream's config.
            RCRTCAudioStreamConfig audioConfig = sessionManager.getBoolean("is_musicMode", false) ?
                    audioBuilder.buildMusicMode() : audioBuilder.buildDefaultMode();
            // 设置默认音频流属性
            RCRTCEngine.getInstance().getDefaultAudioStream().setAudioConfig(audioConfig);
        }
        // 配置视频流属性， 并设置给视频流
        RCRTCVideoStreamConfig.Builder videoBuilder = RCRTCVideoStreamConfig.Builder.create();
        // Preview mirroring is set to the inverse of the stored mirror flag.
        RCRTCEngine.getInstance().getDefaultVideoStream().setPreviewMirror(!sessionManager.getBoolean("is_mirror_videoframe"));
        String videoMax = sessionManager.getString("BIT_RATE_MAX", "");
        String videooMin = sessionManager.getString("BIT_RATE_MIN");
        // The last four characters of a stored bitrate string are dropped before parsing; null or
        // empty values are skipped and leave the builder default, while a value shorter than four
        // characters, or with non-digits before them, throws.
        if (!TextUtils.isEmpty(videoMax)) {
            videoBuilder.setMaxRate(Integer.parseInt(videoMax.substring(0, videoMax.length() - 4)));
        }
        if (!TextUtils.isEmpty(videooMin)) {
            videoBuilder.setMinRate(Integer.parseInt(videooMin.substring(0, videooMin.length() - 4)));
        }
        // Resolution and frame rate come from stored strings through the two helpers below, which
        // supply defaults when nothing is stored.
        videoBuilder.setVideoResolution(selectiveResolution(sessionManager.getString("RESOLUTION")))
                .setVideoFps(selectiveFrame(sessionManager.getString("FPS")));
        RCRTCEngine.getInstance().getDefaultVideoStream().enableTinyStream(sessionManager.getIsSupportTiny("STREAMTINY"));
        RCRTCEngine.getInstance().getDefaultVideoStream().setCameraDisplayOrientation(sessionManager.getInt(
                "CAPTURE_CAMERADISPLAYORIENTATION_KEY", 0));
        RCRTCEngine.getInstance().getDefaultVideoStream().setFrameOrientation(sessionManager.getInt(
                "CAPTURE_FRAMEORIENTATION_KEY", -1));
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(videoBuilder.build());
    }

    /**
     * Parses a "WIDTHxHEIGHT" string into the SDK resolution, and null or empty gives 480x640; for
     * example, "720x1280" becomes parseVideoResolution(720, 1280), while a string without an "x"
     * throws ArrayIndexOutOfBoundsException at resolutions[1].
     */
    private RCRTCParamsType.RCRTCVideoResolution selectiveResolution(String resolution) {
        if (resolution == null || resolution.equals("")) {
            return RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640;
        }
        String[] resolutions = resolution.split("x");
        return RCRTCParamsType.RCRTCVideoResolution.parseVideoResolution(Integer.parseInt(resolutions[0]), Integer.parseInt(resolutions[1]));
    }

    /**
     * Parses a stored frame rate; null or empty falls back to 15 fps, and a non-numeric value
     * throws NumberFormatException.
     */
    private RCRTCParamsType.RCRTCVideoFps selectiveFrame(String resolution) {
        resolution = TextUtils.isEmpty(resolution) ? "15" : resolution;
        return RCRTCParamsType.RCRTCVideoFps.parseVideoFps(Integer.parseInt(resolution));
    }

    /**
     * Nonce for the signed requests, from 0 to 999 inclusive, drawn from a new Random on each
     * call.
     */
    public static int getRandom() {
        Random r = new Random();
        return r.nextInt(1000);
    }

    /**
     * Current time in milliseconds since the epoch, as a decimal string, used as the signature
     * timestamp.
     */
    public static String getTimestamp() {
        return "" + Calendar.getInstance().getTime().getTime();
    }

    /**
     * Hashes the string with SHA-1 and returns 40 lowercase hex characters; the bytes come from
     * the platform default charset, and the method returns null if SHA-1 is unavailable.
     */
    public static String shaEncrypt(String decript) {
        byte[] buf = decript.getBytes();
        try {
            MessageDigest sha1;
            sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(buf);
            byte[] tmpByte = sha1.digest();
            return bytes2Hex(tmpByte);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF avoids sign extension of negative bytes: byte -1 gives "ff" rather
            // than "ffffffff".
            tmp = Integer.toHexString(bts[i] & 0xFF);
            // Single-digit values are zero-padded so that every byte yields two characters; 0x0A
            // gives "0a".
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * 容云登陆
     */
    public void loginRoogIM(String userId, String name, String portraitUri) {
        // The signature hashes the key, nonce and timestamp joined in that order, and the nonce
        // and timestamp sent in the headers are the same values that were hashed.
        String key = "YOUR_APP_SECRET";
        int nonce = getRandom();
        String timestamp = getTimestamp();
        String str = key + nonce + timestamp;
        String signature = shaEncrypt(str);

        // Requests an IM token for the given user; network errors are ignored, so a failed request
        // leaves the status FAILED with no retry.
        OkHttpUtils
                .post()
                .url("https://api-cn.ronghub.com/user/getToken.json")
                .addHeader("App-Key", "YOUR_APP_KEY")
                .addHeader("Nonce", nonce + "")
                .addHeader("Timestamp", timestamp)
                .addHeader("Signature", signature)
                .addParams("userId", userId)
                .addParams("name", name)
                .addParams("portraitUri", portraitUri)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                RongImModel rongImModel = JSON.parseObject(response, RongImModel.class);
                                // Only a 200 code proceeds: the token is used to connect and is
                                // also saved in the "YZT" preferences, and any other code is
                                // dropped.
                                if (rongImModel.getCode() == 200) {
                                    connect(rongImModel.getToken());
                                    SPUtils.getInstance("YZT").put("RoogToken", rongImModel.getToken());
                                }
                            }
                        });
    }

    /**
     * 连接IM
     *
     * @param token
     */
    private void connect(String token) {

        // 建立与服务器的连接
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }

            // The user id is saved, the join is retried from the fields kept by the first
            // connectToRoom call, taking the name stored under "userName" instead of the original
            // name, and the incoming-call listener is registered.
            @Override
            public void onSuccess(String userId) {
                SPUtils.getInstance("YZT").put("RoogLoginUserId", userId);
                connectToRoom(mContext, mActvity, mRoomId, SPUtils.getInstance("YZT").getString("userName", ""), adminUserId, isObserver, mCustomizLive, mVideoInfo);
                setListener();
            }

            // Connection errors are ignored, so the earlier FAILED status stays.
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }
        });
    }

    private void setListener() {

        // Each incoming call goes to setCallVideo, which looks up the caller before showing the
        // incoming-call screen; permission checks are not handled here.
        RongCallClient.setReceivedCallListener(new IRongReceivedCallListener() {

            /**
             * 收到通话时回调。
             *
             * @param callSession 通话实体。
             */
            @Override
            public void onReceivedCall(RongCallSession callSession) {
                setCallVideo(callSession);

            }

            /**
             * 拨打或接听电话前检查权限时回调。
             *
             * @param callSession 通话实体。
             */
            @Override
            public void onCheckPermission(RongCallSession callSession) {

            }
        });
    }

    /**
     * Fetches the caller's profile with the same signed headers as loginRoogIM, then opens the
     * incoming-call screen whether the request succeeds or fails.
     */
    private void setCallVideo(RongCallSession callSession) {
        String key = "YOUR_APP_SECRET";
        int nonce = getRandom();
        String timestamp = getTimestamp();
        String str = key + nonce + timestamp;
        String signature = shaEncrypt(str);
        OkHttpUtils
                .post()
                .url("https://api-cn.ronghub.com/user/info.json")
                .addHeader("App-Key", "YOUR_APP_KEY")
                .addHeader("Nonce", nonce + "")
                .addHeader("Timestamp", timestamp)
                .addHeader("Signature", signature)
                .addParams("userId", callSession.getCallerUserId())
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 // On a request error the caller is shown by user id in place of a
                                 // name, with no portrait.
                                 showIncomingCall(callSession, new UserInfo(callSession.getCallerUserId(), callSession.getCallerUserId(), null));
                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 UserInfoDto userInfoDto = new Gson().fromJson(response, new TypeToken<UserInfoDto>() {
                                 }.getType());
                                 // An empty or missing portrait gives a null Uri, so an empty
                                 // string is never parsed.
                                 Uri uri = TextUtils.isEmpty(userInfoDto.getUserPortrait()) ? null : Uri.parse(userInfoDto.getUserPortrait());
                                 showIncomingCall(callSession, new UserInfo(callSession.getCallerUserId(), userInfoDto.getUserName(), uri));
                             }


                         }
                );
    }

    /** Opens the incoming-call screen for this session, showing the caller as callerInfo. */
    private void showIncomingCall(RongCallSession callSession, UserInfo callerInfo) {
        Intent callSingleIntent = new Intent(mContext, SingleCallActivity.class);
        callSingleIntent.putExtra("checkPermissions", true);
        callSingleIntent.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.getName());
        callSingleIntent.putExtra("callSession", callSession);
        callSingleIntent.putExtra("userInfoDto", callerInfo);
        // Started from the stored activity, so the screen opens on whichever activity the last
        // connectToRoom call passed in.
        mActvity.startActivity(callSingleIntent);
    }
}

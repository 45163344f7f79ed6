/*
 * Shows a loading screen while a live room is entered or reconnected, and reports the outcome to a
 * listener that the caller supplies. Each enterRoom overload and reconnect stores that listener
 * and then starts the SDK call with the single shared launchListener. Callbacks therefore go to
 * whichever listener was registered last. As steps arrive, launchListener animates the progress
 * bar toward the step's percentage. On step 2 it applies the room's partner branding to the
 * background, the logo and the bar colors. isLoading is true only while the inflated view has a
 * parent.
 */
package com.baijiayun.liveuibase.loading

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.LPLaunchListener
import com.baijiayun.livecore.models.imodels.IUserModel
import com.baijiayun.livecore.utils.LPLogger
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.getParentViewGroup

class LoadingWindow(private val activity: Activity, private val checkUnique: Boolean) {

    /**
     * Inflated without a root, so the view has no parent until a caller adds it;
     * getParentViewGroup and isLoading depend on that.
     */
    val view by lazy {
        LayoutInflater.from(activity).inflate(R.layout.uibase_fragment_loading, null)
    }

    private var progressBar: ProgressBarWithNumber? = null
    private var onLoadingCompleteListener: OnLoadingCompleteListener? = null
    private var animator: ObjectAnimator? = null
    private var liveRoom: LiveRoom? = null

    private var ivBg: ImageView? = null
    private var ivCustomIcon : ImageView? = null

    /**
     * Reading view here triggers the lazy inflation at construction, so the three child views are
     * looked up once and reused by every callback.
     */
    init {
        progressBar = view.findViewById(R.id.window_loading_progressbar)
        ivBg = view.findViewById(R.id.window_loading_bg_iv)
        ivCustomIcon = view.findViewById(R.id.window_loading_logo_iv)
    }

    private val launchListener = object : LPLaunchListener {
        override fun onLaunchError(error: LPError) {
            onLoadingCompleteListener?.onLoadingError(error)
        }

        override fun onLaunchSteps(step: Int, total: Int) {
            val start = progressBar!!.progress
            // Integer percentage of completed steps: step 1 of 3 gives 100 / 3 = 33, and step 2 of
            // 3 gives 66.
            val end = step * 100 / total

            // Cancelling the running animation and starting from the bar's current progress keeps
            // a single animator writing the bar. For example, if the bar has reached 20 on its way
            // to 33 when step 2 arrives, the new run goes from 20 to 66 over 400 ms.
            if (animator != null && animator!!.isRunning) {
                animator!!.cancel()
            }
            animator = ObjectAnimator.ofInt(progressBar, "progress", start, end)
            animator?.duration = 400
            animator?.interpolator = AccelerateDecelerateInterpolator()
            animator?.start()
            onLoadingCompleteListener?.onLoadingSteps(step, total)
            LPLogger.d("loadingWindow", "onLaunchSteps: 百分比=$step")

            // liveRoom is assigned only after the SDK enterRoom call returns, so steps reported
            // before then skip the branding. Because run is inline, the returns below exit
            // onLaunchSteps itself.
            liveRoom?.run {
                if (this.partnerConfig == null) {
                    return
                }
                if (step != 2) {
                    return
                }
                val loadingCustomIconUrl = partnerConfig.smallCourseLogo.loadingCustomIconUrl
                val loadingBgUrl = partnerConfig.smallCourseLogo.loadingBgUrl
                // With no background URL, the image view gets a solid dark color instead of a
                // loaded image.
                if (!TextUtils.isEmpty(loadingBgUrl)) {
                    ivBg?.let {
                        Glide.with(activity)
                                .load(loadingBgUrl).into(it)
                    }
                } else {
                    ivBg?.setBackgroundColor(
                            ContextCompat.getColor(
                                    activity,
                                    R.color.base_dark_loading_window_bg
                            )
                    )
                }

                // The blue vector logo is the fallback both when no icon URL is set and when Glide
                // fails to load the given one.
                if (!TextUtils.isEmpty(loadingCustomIconUrl)) {
                    ivCustomIcon?.let {
                        Glide.with(activity)
                                .load(loadingCustomIconUrl)
                                .apply(RequestOptions().error(R.drawable.base_ic_vector_logo_blue))
                                .into(it)
                    }
                } else {
                    ivCustomIcon?.setImageResource(R.drawable.base_ic_vector_logo_blue)
                }

                LPLogger.d("LPLaunchListener","onLaunchSteps: text color=${partnerConfig.progressTextColor}" +
                        ".....bar color=${partnerConfig.progressBarColor}" + "....step=$step")

                // The progress text and bar colors come from the same partner config as the
                // images.
                progressBar!!.run {
                    descColor = partnerConfig.progressTextColor
                    setProgressBarColor(partnerConfig.progressBarColor)
                }
            }
        }

        override fun onLaunchSuccess(room: LiveRoom) {
            onLoadingCompleteListener?.onLoadingComplete(room)
        }
    }

    fun getParentViewGroup(): ViewGroup? {
        return view.getParentViewGroup()
    }

    fun isLoading(): Boolean {
        return view.getParentViewGroup() != null
    }

    fun enterRoom(
        code: String,
        name: String,
        avatar: String?,
        onLoadingCompleteListener: OnLoadingCompleteListener
    ): LiveRoom {
        this.onLoadingCompleteListener = onLoadingCompleteListener
        liveRoom = LiveSDK.enterRoom(activity, code, name, null, avatar, launchListener)
        return liveRoom!!
    }

    /**
     * With no existing room, a new one is entered by code. Otherwise the given room is stored and
     * reconnected with the shared launchListener, so the branding step can read it.
     */
    fun enterRoom(
            liveRoom: LiveRoom? = null,
            code: String?,
            onLoadingCompleteListener: OnLoadingCompleteListener
    ): LiveRoom {
        this.onLoadingCompleteListener = onLoadingCompleteListener
        if (liveRoom == null) {
            this.liveRoom = LiveSDK.enterRoom(activity, code, launchListener)
        } else {
            this.liveRoom = liveRoom
            liveRoom.reconnect(launchListener)
        }
        return this.liveRoom!!
    }

    /**
     * Unlike the overload above, this leaves the stored liveRoom unchanged. Branding during this
     * reconnect uses whichever room was stored before, or is skipped if there is none.
     */
    fun reconnect(liveRoom: LiveRoom?, onLoadingCompleteListener: OnLoadingCompleteListener) {
        this.onLoadingCompleteListener = onLoadingCompleteListener
        liveRoom?.reconnect(launchListener)
    }

    /**
     * @param savedInstanceState 包含 code、name、roomId、sign 以及带有进入房间身份信息的 user
     */
    fun enterRoom(
            savedInstanceState: Bundle, onLoadingCompleteListener: OnLoadingCompleteListener
    ): LiveRoom {
        val code = savedInstanceState.getString("code")
        val nickName = savedInstanceState.getString("name")
        val avatar = savedInstanceState.getString("avatar")
        // roomId falls back to -1 when the bundle has no entry for it.
        val roomId = savedInstanceState.getLong("roomId", -1)
        val encryptedExtra = savedInstanceState.getString("sign")
        val userModel = savedInstanceState.getSerializable("user") as IUserModel?
        LiveSDK.checkTeacherUnique = checkUnique
        this.onLoadingCompleteListener = onLoadingCompleteListener
        when {
            // Without a code, entry is by room id, using the saved user's group, number, name,
            // type and avatar plus the sign. If the user is missing too, no call is made and the
            // previously stored liveRoom is returned; the !! throws when there is none.
            TextUtils.isEmpty(code) -> {
                if (userModel != null) {
                    liveRoom = LiveSDK.enterRoom(
                            activity,
                            roomId,
                            userModel.group,
                            userModel.number,
                            userModel.name,
                            userModel.type,
                            userModel.avatar,
                            encryptedExtra,
                            launchListener
                    )
                }
            }
            else -> {
                // With a code, the saved user, when present, only supplies its name in place of
                // the saved nickname.
                if (userModel == null) {
                    liveRoom = LiveSDK.enterRoom(activity, code, nickName, launchListener)
                } else {
                    liveRoom = LiveSDK.enterRoom(
                            activity,
                            code,
                            userModel.name,
                            launchListener
                    )
                }
            }
        }
        return liveRoom!!
    }

    fun enterRoom(roomId: Long,
                  enterUser: IUserModel,
                  sign: String,
                  onLoadingCompleteListener: OnLoadingCompleteListener): LiveRoom {
        this.onLoadingCompleteListener = onLoadingCompleteListener
        liveRoom = LiveSDK.enterRoom(activity, roomId, enterUser, sign, launchListener)
        return liveRoom!!
    }

}

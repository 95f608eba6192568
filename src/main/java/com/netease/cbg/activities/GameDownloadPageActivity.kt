/*
 * Drives a download page for a game APK, where one action button moves through start, pause,
 * resume, install and error states held in `state`. Each click is routed by onActionClicked.
 * Progress, success and error arrive as local broadcasts, filtered by product identifier, and
 * these update the seek bar and labels and move the state on. On creation a pool thread checks
 * whether an APK already on disk matches the configured size and stored md5. It then posts either
 * a completed view or an error back to the main thread, and the receivers registered in onCreate
 * are released in onDestroy.
 */
package com.netease.cbg.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.netease.cbg.R
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.common.DownloadTipDialog
import com.netease.cbg.helper.DownloadHelper
import com.netease.cbg.receiver.AppInstallReceiver
import com.netease.cbgbase.common.TaskThreaPool
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogUtil
import com.netease.cbgbase.utils.HandlerUtil
import com.netease.cbgbase.utils.MD5Util
import com.netease.cbgbase.utils.NetworkUtil
import com.netease.cbg.statis.ClickActions

import java.io.File

class GameDownloadPageActivity : CbgBaseActivity(), View.OnClickListener {
    private lateinit var actionView: View
    private var actionText: TextView? = null
    private var sizeText: TextView? = null
    private var progressBar: SeekBar? = null
    private var errorText: TextView? = null
    /**
     * Current meaning of the action button, one of the S_ACTION_* constants; it is read and
     * written by both the click handlers and updateProgress, so it also serves as the download
     * status.
     */
    private var state = S_ACTION_START
    private lateinit var downloadHelper: DownloadHelper
    private var androidLogo: ImageView? = null
    private lateinit var gameLogo: ImageView
    private lateinit var gameNameText: TextView
    private lateinit var gameSubDescText: TextView

    private lateinit var installReceiver: AppInstallReceiver
    /**
     * Registered with LocalBroadcastManager, which delivers on the main thread, so views can be
     * touched directly; broadcasts tagged with another product's identifier return at once.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            val product = bundle?.getString("product")
            if (!TextUtils.equals(product, mProductFactory.identifier)) {
                return
            }
            val action = intent.action
            // Progress is a fraction sent as text, for example "0.25", and is parsed as a float in
            // updateProgress; the byte counts default to 0 when absent.
            val progress = intent.getStringExtra("download_progress")
            val totalSize = intent.getLongExtra("download_total_size", 0)
            val readByte = intent.getLongExtra("download_read_bytes", 0)
            when (action) {
                "start_download_msg" -> if (progress != null) {
                    updateProgress(progress, totalSize, readByte)
                }
                "success_download_msg" -> onDownloadComplete(true)
                "error_download_msg" -> showError()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_download_page)
        title = mProductFactory.config.gameApkDownloadConfigGroup.gameTitle.value()
        downloadHelper = mProductFactory.downloadHelper
        installReceiver = AppInstallReceiver(this, downloadHelper, mProductFactory)
        initViews()
        initEvents()
        // Both receivers are registered here and released in onDestroy, so each create is paired
        // with one unregister.
        installReceiver.register()
        val filter = IntentFilter()
        filter.addAction("start_download_msg")
        filter.addAction("error_download_msg")
        filter.addAction("success_download_msg")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)
        // The file check starts only after the views exist, since its results are posted back to
        // update them.
        scheduleFileCheck()
    }

    private fun initViews() {
        setupToolbar()
        actionView = findViewById<LinearLayout>(R.id.layout_download_game_action)
        actionText = findViewById(R.id.tv_download_game_action)
        // A configured button label replaces the layout's text only when it is non-empty.
        val actionText = mProductFactory.config.gameApkDownloadConfigGroup.actionText.value()
        if (!actionText.isNullOrEmpty()) {
            this.actionText?.text = actionText
        }
        sizeText = findViewById(R.id.tv_size)
        errorText = findViewById(R.id.tv_download_error)
        progressBar = findViewById(R.id.seek_bar_download_progress)
        // The bar only displays progress, so dragging is disabled; the max of 100 holds until the
        // first progress update replaces it with the byte total.
        progressBar?.isEnabled = false
        progressBar?.max = 100
        androidLogo = findViewById(R.id.iv_android_logo)
        gameLogo = findViewById(R.id.iv_game_logo)
        ImageLoader.getInstance().load(gameLogo, mProductFactory.config.gameApkDownloadConfigGroup.gameLogoUrl.value())
        gameNameText = findViewById(R.id.tv_game_name)
        gameSubDescText = findViewById(R.id.tv_game_sub_desc)
        gameNameText.text = mProductFactory.config.gameApkDownloadConfigGroup.gameName.value()
        gameSubDescText.text = mProductFactory.config.gameApkDownloadConfigGroup.gameSubDesc.value()
    }

    private fun scheduleFileCheck() {
        val activity = this
        // Reading the APK and hashing it touch the disk, so the check runs on the pool; the
        // activity is passed along and results are posted back through the main handler.
        TaskThreaPool.get().execute { checkDownloadedFile(activity) }
    }

    private fun initEvents() {
        actionView.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        state = S_ACTION_START
        installReceiver.unregister()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    private fun installApk() {
        val downloadDialog = DownloadTipDialog(this)
        // The tip comes from the helper for this product; this dialog opens on a click in the
        // install state and also by itself when a success broadcast completes the download.
        val tipInfo = downloadHelper.getTipInfo(mProductFactory)
        downloadDialog.show(tipInfo)
    }

    private fun startDownload() {
        // The URL is resolved per product by the helper; progress then comes back through
        // broadcastReceiver, not as a return value.
        downloadHelper.download(this, downloadHelper.getDownloadUrl(productFactory))
    }

    /**
     * Start, resume and error all go through the Wi-Fi check, pause stops the helper, and install
     * opens the tip dialog.
     */
    private fun onActionClicked() {
        if (state == S_ACTION_START) {
            tryDownload(true)
        } else if (state == S_ACTION_PAUSE) {
            pauseDownload()
        } else if (state == S_ACTION_RESUME) {
            beginDownload()
        } else if (state == S_ACTION_INSTALL) {
            installApk()
            CrashReporter.getInstance().recordClick(ClickActions.INSTALL_GAME)
        } else if (state == S_ACTION_ERROR) {
            beginDownload()
        }
    }

    private fun beginDownload() {
        // State moves to pause first so that updateProgress, which ignores updates in the resume
        // state, accepts the restarted download's broadcasts; this happens even if the Wi-Fi
        // dialog then opens.
        state = S_ACTION_PAUSE
        tryDownload(true)
    }

    private fun tryDownload(showDialog: Boolean) {
        // With showDialog false the check is skipped, which is how the dialog's confirm button
        // proceeds without asking again.
        if (showDialog && !NetworkUtil.isWifi(this)) {
            showNonWifiDialog()
            return
        }
        startDownload()
        CrashReporter.getInstance().recordClick(ClickActions.START_DOWNLOAD)
    }

    private fun showError() {
        // Reached from broadcasts and from posts made by the pool thread, so it may run after the
        // activity began closing.
        if (isFinishing) {
            return
        }
        errorText?.visibility = View.VISIBLE
        sizeText?.text = "请少侠再重试一次"
        actionText?.text = "重新下载"
        state = S_ACTION_ERROR
    }

    private fun showNonWifiDialog() {
        // Only a confirm callback is given; declining leaves the state unchanged.
        DialogUtil.showConfirmDialog(this, "当前处于非WIFI环境,是否继续下载？", "继续下载", "暂不") { _: DialogInterface?, _: Int -> tryDownload(false) }
    }

    private fun showResumeText() {
        actionText?.text = "继续下载"
        state = S_ACTION_RESUME
    }

    private fun updateProgress(progress: String, totalSize: Long, readBytes: Long) {
        if (isFinishing) {
            return
        }
        // Progress updates arriving while paused are ignored
        if (state == S_ACTION_RESUME) {
            return
        }
        // Max and progress are both in bytes, so onDownloadComplete can compare them directly;
        // 3000 of 5000 bytes shows the bar at 60%.
        progressBar?.max = totalSize.toInt()
        progressBar?.progress = readBytes.toInt()
        progressBar?.visibility = View.VISIBLE
        androidLogo?.visibility = View.GONE
        errorText?.visibility = View.GONE
        sizeText?.visibility = View.VISIBLE
        // A fraction of 0.256 becomes "25.6"; once the fraction reaches 1 the percentage text is
        // replaced by the preparing message.
        val pro = String.format("%.1f", progress.toFloat() * 100)
        sizeText?.text = "下载中  $pro%"
        actionText?.text = "暂停"
        if (progress.toFloat() >= 1) {
            sizeText?.text = "准备中..."
        }
        // Any accepted update marks the download as running, so the next click pauses it.
        state = S_ACTION_PAUSE
    }

    private fun pauseDownload() {
        // The shared flag is cleared first; an exception from the helper is only logged, and the
        // button still switches to resume.
        downloading = false
        try {
            val activity = context
            downloadHelper.pause(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showResumeText()
    }

    private fun onDownloadComplete(showTip: Boolean) {
        if (isFinishing) {
            return
        }
        // Finished only when the bar is full and non-empty: after a 5000-byte download max and
        // progress are both 5000 and the install state is entered; with no earlier update the bar
        // is still 0 of 100 and nothing changes.
        if (progressBar?.max == progressBar?.progress && (progressBar?.progress ?: 0) > 0) {
            state = S_ACTION_INSTALL
            actionText?.text = "安装游戏"
            sizeText?.text = "下载完成"
            // showTip is true for a live success broadcast and false for a file verified at
            // start-up, so only a fresh download opens the install dialog unasked.
            if (showTip) {
                installApk()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.netease.xy2cbg.R.id.layout_download_game_action -> onActionClicked()
        }
    }

    companion object {
        // Meaning of the action button for each page state
        private const val S_ACTION_START = 1
        private const val S_ACTION_PAUSE = 2
        private const val S_ACTION_RESUME = 3
        private const val S_ACTION_INSTALL = 4
        private const val S_ACTION_ERROR = 5

        /**
         * Lives in the companion, so it is shared by every instance of the page and outlives any
         * one of them; isDownloading and setDownloading expose it.
         */
        private var downloading = false

        // Runs off the main thread: shows an already complete APK as downloaded and
        // reports an error when its md5 does not match the stored one
        private fun checkDownloadedFile(activity: GameDownloadPageActivity) {
            try {
                val apkFile = activity.downloadHelper.getApkFile(activity.mProductFactory)
                // A missing file, or one whose record is marked cleared, leaves the page in its
                // start state.
                if (!apkFile.exists() || activity.mProductFactory.downloadInfo.apkInfo.cleared) {
                    return
                }
                val fileSize = apkFile.length()
                val gameSize = activity.mProductFactory
                    .config.gameApkDownloadConfigGroup.mString_DownloadGameSize.value()
                // The md5 is computed only when the length equals the configured size; a file of
                // any other length causes no change.
                if (fileSize == gameSize.toLong()) {
                    val checkMd5 = MD5Util.getMd5(apkFile)
                    // The stored value must equal the configured prefix followed by the file's
                    // digest, so both parts have to match.
                    val expectedMd5 =
                        activity.mProductFactory
                            .config.gameApkDownloadConfigGroup.apkMd5Prefix.value() + checkMd5
                    if (TextUtils.equals(
                            expectedMd5,
                            activity.mProductFactory.downloadInfo.apkInfo.md5
                        )
                    ) {
                        HandlerUtil.getMainHandler().post { onDownloadVerified(activity, apkFile) }
                    } else {
                        HandlerUtil.getMainHandler().post { activity.showError() }
                        // The stored md5 is reset here on the pool thread, while the error view is
                        // updated later on the main thread.
                        activity.mProductFactory.downloadInfo.apkInfo.md5 = ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun onDownloadVerified(activity: GameDownloadPageActivity, file: File) {
            // Passing the file length as both total and read bytes fills the bar, which lets
            // onDownloadComplete enter the install state; progress "100" is at least 1, so the
            // label reads as preparing until that call replaces it.
            activity.updateProgress("100", file.length(), file.length())
            activity.onDownloadComplete(false)
        }

        fun isDownloading(): Boolean {
            return downloading
        }

        fun setDownloading(downloading: Boolean) {
            Companion.downloading = downloading
        }
    }
}

/*
 * An activity that hosts a bottom dialog where the user writes a message of 10 to 200 characters
 * on a complaint, attaches pictures and submits them through the presenter. The dialog checks the
 * input, shows progress and blocks the submit button. The presenter then calls back into the
 * activity, which either hides the progress or hands the result back to the caller and finishes.
 * Adding pictures requires the storage permission, and the picked media paths come back through
 * onActivityResult into the pictures view. Dismissing the dialog in any way ends the activity.
 */
package com.cq.complaints.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.cq.complaints.addcomplaints.AddPicturesView
import com.cq.complaints.bean.CompDetailItemBean
import com.cq.complaints.databinding.CompDialogMessageBinding
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.library.permission.PName
import com.cq.library.permission.PPermissions
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.live.immerse2.Xiu8Activity
import com.rensano.component.filter.DangerousCharacterFilter
import com.rensano.picker.PickerSdk
import com.rensano.picker.sdk.loader.LocalMedia

class AddComplaintMessageDialog : Xiu8Activity(), IAddComplaintMessage {
    companion object {
        /**
         * Uses request code 0, so the caller's onActivityResult receives RESULT_OK with a "result"
         * extra only when the server returned an item.
         */
        fun start(context: FragmentActivity, prosecuteId: Long) {
            val intent = Intent(context, AddComplaintMessageDialog::class.java)
                .putExtra("prosecuteId", prosecuteId)
            ActivityCompat.startActivityForResult(context, intent, 0, null)
        }
    }

    /**
     * Stays 0 when the launching intent carries no "prosecuteId" extra.
     */
    private var prosecuteId = 0L

    /**
     * Assigned in onCreate; dismissLoading and onActivityResult dereference it, so they rely on
     * onCreate having run.
     */
    lateinit var innerDialog: InnerDialog

    val presenter = AddCompMessagePresenter()

    private fun checkPermissionAndPick() {
        //检查权限并选择附件
        PPermissions.create(this)
            .setNames(
                PName.storage("上传图片"),
            )
            .setOnGranted {
                // The picker opens only after the permission is granted, and it may add only as
                // many pictures as there are free slots; for example, a maximum of 9 with 3
                // present allows 6.
                PickerSdk.pickerBuilder(this)
                    .setCameraShow(false)
                    .setMaxSelectCount(innerDialog.picturesView.getPicturesMaxSize() - innerDialog.picturesView.getPicturesSize())
                    .setSelectVideo().start()
            }
            .retry()
    }

    /**
     * An inner class, so its handlers can reach the outer activity's presenter, picker, preview
     * and finish.
     */
    @NBSInstrumented
    inner class InnerDialog(context: Context, private val prosecuteId: Long) :
        WboDialogParent(context) {

        private val binding = CompDialogMessageBinding.inflate(layoutInflater)

        val picturesView: AddPicturesView
            get() = binding.picturesView

        init {
            setContentView(binding.root)

            // Filters run in order: dangerous characters are handled first, then input is capped
            // at 200 characters, which matches the counter's denominator.
            binding.editInput.filters = arrayOf(
                DangerousCharacterFilter(),
                InputFilter.LengthFilter(200)
            )

            binding.editInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Counts the text as it stands after filtering, for example "12/200".
                    binding.tvInputCount.text = "${s.toString().length}/200"
                }
            })
            binding.btnSubmit.setSafeClickListener {
                val submitContent = binding.editInput.text.toString()
                // Empty input gets its own message before the length rule applies; 1 to 9
                // characters are rejected. Length counts raw characters, including spaces.
                if (submitContent.isEmpty()) {
                    ToastUtils.showIgnoringTokenError("请填写留言后再提交")
                    return@setSafeClickListener
                }
                if (submitContent.length < 10) {
                    ToastUtils.showIgnoringTokenError("留言请至少输入十个字")
                    return@setSafeClickListener
                }
                // Progress stays shown and the button stays unclickable until hideLoading runs on
                // error; on success the activity finishes instead.
                binding.progressLoad.visibility = View.VISIBLE
                binding.btnSubmit.isClickable = false

                presenter.submit(prosecuteId, submitContent, binding.picturesView.getPictures())
            }
            // Closing the dialog also ends the host activity.
            binding.imgClose.setOnClickListener {
                dismiss()
                finish()
            }
            binding.picturesView.setPicturesListener(object : AddPicturesView.PicturesViewListener {
                override fun onPreviewRequested(pos: Int, urls: ArrayList<String>) {
                    previewPictures(pos, urls)
                }

                override fun onCountChanged(count: Int) {
                    // Shows the current count against the view's maximum, for example "3/9".
                    binding.tvImgCount.text = "$count/${binding.picturesView.getPicturesMaxSize()}"
                }

                override fun onAddRequested() {
                    checkPermissionAndPick()
                }
            })
        }

        fun hideLoading() {
            binding.progressLoad.visibility = View.GONE
            binding.btnSubmit.isClickable = true
        }

        /**
         * Forces transparency by passing true whatever the caller gives, removes the window
         * animation, and pins the dialog full-width to the bottom.
         */
        override fun configAttrs(
            params: WindowManager.LayoutParams,
            window: Window,
            isTransparent: Boolean
        ) {
            super.configAttrs(params, window, true)
            window.setWindowAnimations(0)
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun previewPictures(position: Int, urls: ArrayList<String>) {
        PickerSdk.imagePreviewBuilder(this@AddComplaintMessageDialog).setCurrentIndex(position).setImages(urls).start()
    }

    override fun dismissLoading() {
        innerDialog.hideLoading()
    }

    /**
     * When the result is null, no result is set, so the caller gets the default RESULT_CANCELED.
     */
    override fun onComplaintSubmitted(result: CompDetailItemBean?) {
        if (result != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("result", result))
        }
        finish()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the activity closes without an exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        data ?: return
        when (requestCode) {
            5525 -> {
                // Android 13 and later use the typed overload; older versions fall back to the
                // untyped one.
                val medias: ArrayList<LocalMedia>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableArrayListExtra("medias", LocalMedia::class.java)
                } else {
                    data.getParcelableArrayListExtra("medias")
                }

                if (medias.isNullOrEmpty()) {
                    return
                }

                // Only the file paths are passed on; the list is presized to the number of picked
                // items.
                innerDialog.picturesView
                    .addPictures(ArrayList<String>(medias.size).also { list ->
                        medias.forEach { media ->
                            list.add(media.path)
                        }
                    })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached before the dialog exists, so a submission can always call back
        // into this view.
        presenter.onAttach(this)

        prosecuteId = intent.getLongExtra("prosecuteId", 0L)

        innerDialog = InnerDialog(this, prosecuteId)
        innerDialog.show()
        // Any dismissal, not only the close button, finishes the activity.
        innerDialog.setOnDismissListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

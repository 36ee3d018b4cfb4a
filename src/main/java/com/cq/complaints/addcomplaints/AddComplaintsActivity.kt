/*
 * Hosts the complaint form: a description field capped at 200 characters, a picture strip, a
 * chosen time and a mobile field, all sent through AddComplaintsPresenter. Submit checks the text,
 * shows progress and locks the button, then passes the form values to the presenter, which calls
 * back onComplaintSubmitted or resetSubmitButton. Pictures come from a storage permission request
 * and the picker, return through onActivityResult and are added to AddPicturesView, whose listener
 * updates the count label and opens previews. Touch dispatch also hides the keyboard when a press
 * lands outside the focused EditText.
 */
package com.cq.complaints.addcomplaints

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cq.complaints.databinding.CompAddActivityBinding
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.library.permission.PName
import com.cq.library.permission.PPermissions
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.rensano.component.filter.DangerousCharacterFilter
import com.rensano.picker.PickerSdk
import com.rensano.picker.sdk.loader.LocalMedia

class AddComplaintsActivity : Xiu8Activity(), IAddComplaints {


    companion object {
        fun start(context: Activity) {
            // Started for a result, so the caller gets RESULT_OK with the prosecuteId extra set in
            // onComplaintSubmitted, under request code 10030.
            ActivityPromoter.startForResult(context, Intent(context, AddComplaintsActivity::class.java), 10030)
        }
    }

    /**
     * Assigned in onCreate before any listener or callback below reads it.
     */
    lateinit var binding: CompAddActivityBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CompAddActivityBinding.inflate(layoutInflater)

        // The 200 limit matches the "/200" counter written in afterTextChanged, so the counter
        // tops out at 200/200.
        binding.editInput.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(200), DangerousCharacterFilter());


        setContentView(binding.root)

        // Local to onCreate; the click listener below captures it, so it lives as long as that
        // listener does.
        val presenter = AddComplaintsPresenter()
        presenter.onAttach(this@AddComplaintsActivity)

        binding.mXiu8ToolBar.setOnItemClickListener {
            when (it) {
                // Toolbar item 100 closes the screen without setting a result; other ids are
                // ignored.
                100 -> {
                    finish()
                }
            }
        }

        binding.btnSubmit.setSafeClickListener {
            val content = binding.editInput.text.toString()
            // Empty and short text get separate toasts; e.g. a 9-character description stops here,
            // while a 10-character one goes on to submit.
            if (content.isEmpty()) {
                ToastUtils.showIgnoringTokenError("请填写投诉描述后再提交")
                return@setSafeClickListener
            } else if (content.length < 10) {
                ToastUtils.showIgnoringTokenError("投诉描述请至少输入十个字")
                return@setSafeClickListener
            }
            // The button stays unclickable to block repeat submits until resetSubmitButton runs on
            // success or error.
            binding.progressLoad.visibility = View.VISIBLE
            binding.btnSubmit.isClickable = false
            // Holds whatever setProsecuteTime last wrote from the date picker, or the view's
            // starting text if no time was picked.
            val prosecuteTime = binding.tvTimeContent.text.toString()
            val mobile = binding.tvInput.text.toString()

            // getPictures returns a copy without the add placeholder, so only real picture paths
            // are passed on.
            presenter.submit(
                content,
                binding.imgAddPicture.getPictures(),
                prosecuteTime,
                mobile,
            )
        }

        binding.imgAddPicture.setPicturesListener(object : AddPicturesView.PicturesViewListener {
            override fun onAddRequested() {
                requestPictures()
            }

            override fun onCountChanged(count: Int) {
                // e.g. two pictures show "2/3", since the strip's maximum is 3.
                binding.tvImgCount.text = "$count/${binding.imgAddPicture.getPicturesMaxSize()}"
            }

            override fun onPreviewRequested(pos: Int, urls: ArrayList<String>) {
                previewPictures(pos, urls)
            }
        })

        binding.editInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.tvInputCount.text = "${s.toString().length}/200"
            }
        })

        binding.viewTimeBg.setOnClickListener {
            val dataTimePicker = DataTimePicker()
            dataTimePicker.listen({
                setProsecuteTime(it)
            })
            dataTimePicker.showNow(supportFragmentManager, "datePicker")
        }

    }

    /**
     * Reached only while the presenter still has this view attached; it sends the new id back to
     * the caller and closes the screen.
     */
    override fun onComplaintSubmitted(prosecuteId: Long) {
        ToastUtils.showIgnoringTokenError("提交成功，我们将尽快进行处理！")
        resetSubmitButton()
        setResult(Activity.RESULT_OK, Intent().putExtra("prosecuteId", prosecuteId))
        finish()

    }

    private fun setProsecuteTime(time: String) {
        binding.tvTimeContent.text = time
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun requestPictures() {
        // The picker opens only after storage permission is granted.
        PPermissions.create(this).setNames(PName.storage("上传图片"))
            .setOnGranted {
                openImagePicker(this)
            }
            .retry()
    }

    private fun openImagePicker(activity: Activity) {
        // Images over 2 MB (1024 * 1024 * 2 = 2,097,152 bytes) are refused with a message. The
        // selection limit is the number of free slots, e.g. 3 - 1 = 2 when one picture is already
        // added.
        PickerSdk.pickerBuilder(activity)
            .setSelectImage()
            .setImageMaxSize(1024 * 1024 * 2L, "不支持上传大于2M图片")
            .setMaxSelectCount(binding.imgAddPicture.getPicturesMaxSize() - binding.imgAddPicture.getPicturesSize())
            .start()
    }

    fun previewPictures(position: Int, urls: List<String>) {
        PickerSdk.imagePreviewBuilder(this)
            .setCurrentIndex(position)
            .setImages(urls)
            .start()
    }

    /**
     * Undoes the submit lockout. It runs on success before finishing and is called by the
     * presenter on any error.
     */
    override fun resetSubmitButton() {
        binding.progressLoad.visibility = View.GONE
        binding.btnSubmit.isClickable = true
    }

    /**
     * Only ACTION_DOWN goes through super; every other action goes straight to the window and then
     * to onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Hide the soft keyboard when touching outside the focused EditText
                val view = currentFocus
                if (isTouchOutsideEditText(view, ev)) {
                    val manager: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // view is non-null here because isTouchOutsideEditText returns true only for
                    // an EditText.
                    manager.hideSoftInputFromWindow(
                        view!!.windowToken, 0
                    )
                }
                return super.dispatchTouchEvent(ev)
            }
        }
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    /**
     * Checks the touch point against the focused EditText's bounds from getLocationInWindow. A
     * null or non-EditText focus returns false, so the keyboard is left alone.
     */
    fun isTouchOutsideEditText(focusedView: View?, event: MotionEvent): Boolean {
        if (focusedView is EditText) {
            // EditText rect on window
            val location = intArrayOf(0, 0)
            focusedView.getLocationInWindow(location)
            val x = location[0]
            val y = location[1]
            val bottom = y + focusedView.height
            val right = x + focusedView.width

            // 如果触摸点没有落在 EditText 之内
            return !(event.x > x && event.x < right
                    && event.y > y && event.y < bottom)
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data == null) {
            return
        }
        if (requestCode == 5525) {
            // API 33 and later use the typed getParcelableArrayListExtra; older versions use the
            // untyped overload.
            val medias: ArrayList<LocalMedia>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelableArrayListExtra(
                    "medias",
                    LocalMedia::class.java
                )
            } else {
                data.getParcelableArrayListExtra("medias")
            }
            // Only each item's path is kept; a missing or empty list leaves the strip unchanged.
            if (medias != null && medias.isNotEmpty()) {
                binding.imgAddPicture.addPictures(medias.map { it.path })
            }
        }
    }

}

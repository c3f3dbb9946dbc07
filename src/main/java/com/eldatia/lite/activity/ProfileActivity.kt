/*
 * Profile editing screen: it loads the stored photo, nickname, age and gender from UserPreferences
 * and lets the user change them through picker dialogs and a photo dialog followed by cropPhoto.
 * Pickers and the crop callback write into the saved fields and selectedPhotoUri. Both
 * updateSaveButtonVisibility and submit read those fields, so the done button shows only while
 * something differs from what is stored. Submitting chains an optional photo upload, a user edit
 * that carries the uploaded URL, and a user query, then hands each response to
 * SubmitResultCollector.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.eldatia.lib.utils.MediaPickHelper
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.ApiResponse
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.dialog.PhotoPickDialog
import com.eldatia.lite.databinding.ProfileBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.api.ApiClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import picker.OptionPickerDialog
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.random.Random

class ProfileActivity : BaseCActivity<ProfileBinding>() {
    lateinit var pickDialog: PhotoPickDialog
    /**
     * Also reused for the gender picker, so it holds whichever of the two dialogs was created
     * last.
     */
    var nicknamePicker: OptionPickerDialog<String>? = null
    var ageSelector: OptionPickerDialog<Int>? = null
    val ageList = ArrayList<Int>()
    val genderList = ArrayList<String>()
    /**
     * Set only by the crop callback in cropPhoto; non-null makes the done button visible and makes
     * submit upload the image.
     */
    private var selectedPhotoUri: Uri? = null
    /**
     * Seeded from UserPreferences in initViews and compared against it in
     * updateSaveButtonVisibility; submit sends all three as they stand, changed or not.
     * savedGender is an index into genderList, 0 for boy and 1 for girl.
     */
    var savedAge: Int? = null
    var savedGender: Int? = null
    @JvmField var savedUsername: String? = null
    /**
     * Lays content out under a transparent status bar and locks the screen to portrait.
     */
    override fun initWindow() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun createBinding(): ProfileBinding = ProfileBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Age options run from 18 through 80 inclusive, 63 entries.
        for (i in 18..80) {
            ageList.add(i)
        }
        // Order matters: savedGender stores the index into this list, so boy becomes 0 and girl 1,
        // matching how the stored gender is displayed below.
        genderList.add(getString(R.string.boy))
        genderList.add(getString(R.string.girl))
        pickDialog = PhotoPickDialog(this)
        pickDialog.listener = ProfilePermissionListener(this)
        binding.ivPhoto.setOnClickListener {
            pickDialog.show()
        }

        binding.tvUsername2.setOnClickListener{
            // A new dialog is built on every click; confirming writes the text into the field,
            // which fires the text watcher below and so updates savedUsername.
            nicknamePicker =
                OptionPickerDialog.newInstance(getString(R.string.nickname), onConfirm = { nickname ->
                    binding.tvUsername2.setText(nickname)
                    updateSaveButtonVisibility()

                })
            nicknamePicker?.show(supportFragmentManager, "nickname_picker")

        }
        // Fires for typing, for the picker result and for the initial setText, keeping
        // savedUsername equal to the visible text.
        binding.tvUsername2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                savedUsername = s?.toString()
                updateSaveButtonVisibility()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.tvAge2.setOnClickListener{
            // Confirming stores the number both as display text and as savedAge; for example,
            // picking 30 when 25 is stored shows the done button, while picking 25 again hides it.
            ageSelector =
                OptionPickerDialog.newInstance(
                    getString(R.string.age),
                    onConfirm = { age ->
                        binding.tvAge2.text = age.toString()
                        savedAge = age
                        updateSaveButtonVisibility()
                    }
                )
            ageSelector?.setOptions(ageList)

            ageSelector?.show(supportFragmentManager, "age_picker")
        }
        binding.tvFemale2.setOnClickListener {
            nicknamePicker =
                OptionPickerDialog.newInstance(getString(R.string.gender), onConfirm = { gender ->
                    binding.tvFemale2.text = gender
                    savedGender = genderList.indexOf(gender)
                    updateSaveButtonVisibility()
                })
            nicknamePicker?.setOptions(genderList)
            nicknamePicker?.show(supportFragmentManager, "gender_picker")
        }
        Glide.with(this)
            .load(UserPreferences.getInstance(this).head)
            .placeholder(R.drawable.seat)
            .into(binding.ivPhoto)
        // Missing keys read as DEFAULT_VALUE 0. These loads must come before setText on
        // tvUsername2, because that setText fires the watcher, which compares savedAge and
        // savedGender with the stored values; left null they would count as changed.
        savedAge = UserPreferences.getInstance(this).getInt("age", DEFAULT_VALUE)
        savedGender = UserPreferences.getInstance(this).getInt("gender", DEFAULT_VALUE)
        savedUsername = UserPreferences.getInstance(this).nickname
        binding.tvUsername2.setText(UserPreferences.getInstance(this).nickname)
        binding.tvAge2.setText(UserPreferences.getInstance(this).getInt("age", DEFAULT_VALUE).toString())
        // A stored 0 shows boy; any other value, including 1, shows girl.
        binding.tvFemale2.setText(if (UserPreferences.getInstance(this).getInt("gender", DEFAULT_VALUE) == 0) R.string.boy else R.string.girl)
        binding.tvDone.setOnClickListener{
            // submit suspends, so it runs in lifecycleScope and is cancelled with the activity's
            // lifecycle.
            lifecycleScope.launch {
                submit()
            }
        }
    }
    /**
     * A field counts as changed only when it differs from the stored value, so reselecting the
     * stored value hides the button again; any cropped photo always counts as a change.
     */
    fun updateSaveButtonVisibility() {
        val photoChanged = selectedPhotoUri != null
        val ageChanged = savedAge != UserPreferences.getInstance(this).getInt("age", DEFAULT_VALUE)
        val usernameChanged = savedUsername != UserPreferences.getInstance(this).nickname
        val genderChanged = savedGender != UserPreferences.getInstance(this).getInt("gender", DEFAULT_VALUE)

        binding.tvDone.visibility =
            if (photoChanged || ageChanged || usernameChanged|| genderChanged) View.VISIBLE else View.GONE
    }

    /**
     * Shows the progress dialog for the whole chain. An exception from any stage, such as the !!
     * on a null input stream, ends the chain, lets onCompletion dismiss the dialog and is shown as
     * a toast by catch. flowOn moves only the upload stage to Dispatchers.IO; the later stages run
     * in the collecting coroutine.
     */
    suspend fun submit() {
        flow<MapResponse<String>> {
            // Without a new photo, a failed placeholder response is emitted so that the edit step
            // still runs, just with a null photo URL.
            if (selectedPhotoUri == null) {
                emit(MapResponse<String>().apply { success = false })
                return@flow
            }
            // Reads the whole image into memory in DEFAULT_BUFFER_SIZE chunks until read returns
            // -1. The output buffer starts at available() when that is larger than
            // DEFAULT_BUFFER_SIZE.
            val bytes = contentResolver.openInputStream(selectedPhotoUri!!)?.use {
                val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, it.available()))
                val data = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val count = it.read(data)
                    if (count < 0) break
                    buffer.write(data, 0, count)
                }
                buffer.toByteArray()
            }!!
            // Always labelled image/png, whatever the content, and sent as part "file_data" with a
            // timestamped file name.
            val requestBody = bytes.toRequestBody("image/png".toMediaType())
            emit(
                ApiClient.api.uploadFile(
                    MultipartBody.Part.createFormData(
                        "file_data",
                        "packe${System.currentTimeMillis()}.png",
                        requestBody
                    )
                )
            )
        }.flowOn(Dispatchers.IO)
            .flatMapConcat {
                // The "url" entry is taken only from a successful upload; a failed or skipped
                // upload leaves photoUrl null. A non-string value there throws and ends in catch.
                val photoUrl = if (it.success == true) it.`object`?.get("url") as String? else null
                flow<ApiResponse> {
                    // Only nickname, age, gender and photo URL are passed; every other positional
                    // argument is null.
                    emit(
                        ApiClient.api.editUser(
                            null,
                            savedUsername,
                            savedAge,
                            null,
                            savedGender,
                            null,
                            null,
                            photoUrl,
                            null,
                            null
                        )
                    )
                }
            }
            .flatMapConcat {
                // A successful edit is followed by a user query whose result the collector can
                // store. A failed edit is repackaged as a MapResponse with its success flag and
                // message, because the collector casts every value to MapResponse.
                if (it.success == true) {
                    flow {
                        emit(ApiClient.api.queryUser())
                    }
                } else {
                    flow {
                        emit(MapResponse<Any>().apply {
                            success = it.success
                            message = it.message
                        })
                    }
                }
            }
            .onStart {
                showDialog()
            }
            .onCompletion {
                dismissDialog()
            }
            .catch {
                // onCompletion sits upstream of catch, so it also runs on failure and the dialog
                // is gone before the toast appears.
                showToast(this@ProfileActivity, it.toString())
            }
            .collect(SubmitResultCollector(this))
    }
    /**
     * Starts the system crop action from the fragment returned by getResultFragment, so the result
     * goes to that fragment, which holds the callback. On success the callback shows the cropped
     * image, records it as selectedPhotoUri and recomputes the done button. The requested output
     * is a 300 by 300 PNG.
     */
    fun cropPhoto(uri: Uri) {
        val callback = object : Function3<Uri?, Boolean, String, Unit> {
            override fun invoke(cropUri: Uri?, success: Boolean, msg: String) {
                if (success) {
                    Glide.with(this@ProfileActivity).load(cropUri).into(binding.ivPhoto)
                    selectedPhotoUri = cropUri
                    updateSaveButtonVisibility()
                }
            }
        }
        val fragment = getResultFragment(supportFragmentManager)
        // Up to Android 9 the crop output goes to a cache file; newer versions write into MediaStore
        if (Build.VERSION.SDK_INT <= 28) {
            // This branch needs MediaPickHelper.authority to turn file URIs into content URIs; a
            // blank value throws before anything starts.
            if (MediaPickHelper.authority.isBlank()) {
                throw RuntimeException("authority failed")
            }
            var cropSource = uri
            if (uri.scheme.equals("file", false)) {
                cropSource = FileProvider.getUriForFile(fragment.requireContext(), MediaPickHelper.authority, uri.toFile())
            } else if (uri.scheme.equals("content", false)) {
                // Rebuilds the content URI from only its scheme, authority and path, dropping any
                // query or fragment.
                cropSource = Uri.Builder().path(uri.path).authority(uri.authority).scheme("content").build()
            }
            // The query is used only for the display name in the output file name; a null cursor
            // means no crop is started and no callback is set.
            val cursor = fragment.requireContext().contentResolver.query(cropSource, null, null, null, null, null)
            if (cursor != null) {
                cursor.moveToFirst()
                fragment.callback = callback
                val intent = Intent("com.android.camera.action.CROP")
                val displayName = cursor.getString(cursor.getColumnIndex("_display_name"))
                val cacheDir = fragment.requireContext().externalCacheDir!!.absolutePath
                // The output goes to the external cache as "crop", a random number from 0 to 9998,
                // then the display name, for example crop42photo.jpg.
                val outputUri = Uri.fromFile(File(cacheDir, "crop${Random.nextInt(0, 9999)}$displayName"))
                fragment.cropUri = outputUri
                // Grants this package read access to the output URI, while the intent flag gives
                // the crop activity read access to the input.
                fragment.requireContext().grantUriPermission(
                    fragment.requireContext().packageName,
                    outputUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra("noFaceDetection", true)
                intent.setDataAndType(cropSource, fragment.requireContext().contentResolver.getType(uri))
                intent.putExtra("crop", "true")
                intent.putExtra("output", outputUri)
                intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString())
                val huawei = Build.MANUFACTURER == "HUAWEI"
                // The aspect ratio is 1:1 unless the manufacturer string matches, in which case a
                // different pair is sent.
                intent.putExtra("aspectX", if (huawei) 9998 else 1)
                intent.putExtra("aspectY", if (huawei) 9999 else 1)
                intent.putExtra("outputX", 300)
                intent.putExtra("outputY", 300)
                // This branch asks for return-data, while the branch below sets it false and
                // relies on the output URI alone.
                intent.putExtra("return-data", true)
                fragment.startActivityForResult(intent, fragment.requestCode)
            }
            cursor?.close()
        } else {
            fragment.callback = callback
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(uri, "image/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            fragment.uriTempFile = Uri.parse(
                "file:///${fragment.requireActivity().externalCacheDir}/temp${System.currentTimeMillis()}.png"
            )
            // The crop writes into a new, empty MediaStore image row: on external storage when it
            // is mounted, otherwise internal. A null insert result throws.
            if (Build.VERSION.SDK_INT >= 29) {
                val context: Context = fragment.requireActivity()
                val mounted = Environment.getExternalStorageState() == "mounted"
                val contentUri = if (mounted) {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else {
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI
                }
                fragment.uriTempFile = context.contentResolver.insert(contentUri, ContentValues())!!
            }
            intent.putExtra("output", fragment.uriTempFile)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString())
            intent.putExtra("noFaceDetection", true)
            intent.putExtra("crop", "true")
            val huawei = Build.MANUFACTURER == "HUAWEI"
            intent.putExtra("aspectX", if (huawei) 9998 else 1)
            intent.putExtra("aspectY", if (huawei) 9999 else 1)
            intent.putExtra("outputX", 300)
            intent.putExtra("outputY", 300)
            intent.putExtra("return-data", false)
            fragment.startActivityForResult(intent, fragment.requestCode)
        }
    }

    companion object {
        /**
         * Fallback for missing age and gender preferences; a stored or defaulted 0 gender displays
         * as boy.
         */
        private const val DEFAULT_VALUE = 0
    }
}

/*
 * Static helpers shared by the app's screens, covering date strings, image loading and encoding,
 * in-app or external web navigation, lookups in server-supplied lists, and styled text. Images
 * from a content URI are decoded, turned upright from their EXIF orientation, then shrunk and
 * compressed to a JPEG Base64 string with a data-URL header for upload. Web navigation always
 * checks the external-URL prefix list first: a match opens a confirmation dialog that launches the
 * system browser, and anything else becomes a WebViewFragment pushed as a modal or normal page.
 * Lookups, trusted domains, the current time and the adult flag all come from shared state in
 * StaticObject, because this class keeps no fields of its own. Failures are mostly caught and
 * logged, and the method then returns a neutral value such as "", 0, -1 or null.
 */
package jp.normelio.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AndroidRuntimeException;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.normelio.R;
import jp.normelio.common.api.ApiCommonProcess;
import jp.normelio.common.api.RequestMethod;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.asynctask.BaseAsyncTask;
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;
import jp.normelio.common.bean.receive.apps.Anonymous_pref_array;
import jp.normelio.common.bean.receive.mytrades.Amount_array;
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean;
import jp.normelio.common.bean.receive.profiles.AgecheckReceiveBean;
import jp.normelio.common.bean.receive.profiles.Shipfrom_array;
import jp.normelio.common.bean.send.apps.Anonymous_fee_array;
import jp.normelio.common.database.AlreadyReadHomeToDo;
import jp.normelio.common.database.AlreadyReadLockAnim;
import jp.normelio.common.database.AlreadyReadTrade;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.MemoSearchHistory;
import jp.normelio.common.database.OneTimeEvent;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.database.TradeMessageSearchHistory;
import jp.normelio.common.glide.GlideApp;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.property.WebViewArgProperty;
import jp.normelio.common.view.CenterImageSpan;
import jp.normelio.common.view.OnChangedTextWatcher;
import jp.normelio.fragments.WebViewFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.listener.AsyncTaskProcess;
import jp.normelio.listener.OnResult;

/**
 * Holds no fields, and every member except execute(String) is static, so results depend only on
 * the arguments, Android system services and the values held in StaticObject.
 */
public class CommonUtils {

    /**
     * Reports true only when the active network's capabilities include NET_CAPABILITY_INTERNET.
     * That flag means the network declares internet access; it does not mean the connection has
     * been validated.
     */
    public static boolean isOnline(@NonNull Context context) {
        //System Manager
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //変数にアクティブネットワークを監視登録する準備
        NetworkCapabilities networkCapabilities;
        boolean onLine = false;
        if (connectivityManager != null) {
            // With no active network, getActiveNetwork returns null, getNetworkCapabilities then
            // returns null, and the check below leaves onLine false.
            networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                //true=インターネット接続可能
                onLine = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        return onLine;
    }

    /**
     * @return 順序をもってひとつのworkerThreadを実行するExecutor
     */
    public static ThreadPoolExecutor createSingleThreadExecutor() {
        // One core thread, one maximum thread and an unbounded LinkedBlockingQueue mean tasks run
        // strictly one at a time, in the order they were submitted.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        // Because the queue never fills, this handler in practice only sees tasks submitted after
        // shutdown. Those tasks are dropped silently rather than throwing
        // RejectedExecutionException.
        executor.setRejectedExecutionHandler((task, executor1) -> {
            //実行せずに新しいタスクを破棄
        });
        return executor;
    }

    /**
     * @param yyyyStr 年4桁の整数表記文字
     * @param mmStr 月2桁の整数表記文字
     * @param ddStr 日2桁の整数表記文字
     * @return yyyy/mm/ddの日時をミリ秒変換した値
     */
    public static long yyyyMMddToMilliSec(String yyyyStr, String mmStr, String ddStr) {
        // Any exception, such as NumberFormatException from a non-numeric part, is caught and
        // turned into 0, so callers cannot tell a failure apart from the epoch.
        try {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // Calendar months start at 0, hence the -1, so "2021","11","09" sets November 9. Only
            // the date fields change, so the result keeps the current hour, minute, second and
            // millisecond. The calendar is lenient, so month "13" rolls over into January of the
            // next year.
            calendar.set(Integer.valueOf(yyyyStr), Integer.valueOf(mmStr) - 1, Integer.valueOf(ddStr));
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void vibrate(Context context, long timeMilliSec) {
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // The Vibrator is looked up right away, but the vibration is posted to the main looper's
        // Handler, so it fires on the main thread after the delay, whichever thread made the call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The vibration always lasts 100 ms; timeMilliSec is only the delay before it
                    // starts.
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(100);
                }
            }
        }, timeMilliSec);
    }

    /**
     * @param yyyymmdd 文字yyyy-mm-dd
     * @return nullは""に置き換える + yyyy-mm-dd文字列を日付フォーマット判定し、yyyy/mm/dd文字列に変換
     */
    public static String dateHyphenToSlashYMD(String yyyymmdd) {
        if (yyyymmdd == null) {
            return "";
        }
        try {
            //入力日付文字列(例:"yyyy-MM-dd")をDateに変換
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // DateFormat.parse(String) does not need to consume the whole input. "2021-11-09
            // 12:54" therefore still parses and gives "2021/11/09", and only a start that does not
            // fit the pattern leads to "".
            Date date = sdf.parse(yyyymmdd);
            //Dateを出力日付文字列(例:"yyyy/MM/dd")に変換
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param yyyymmddHHmm 文字yyyy-mm-dd hh:mm
     * @return nullは""に置き換える + yyyy-mm-dd文字列を日付フォーマット判定し、yyyy/mm/dd hh:mm文字列に変換
     */
    public static String dateHyphenToSlash(String yyyymmddHHmm) {
        if (yyyymmddHHmm == null) {
            return "";
        }
        try {
            //入力日付文字列(例:"yyyy-MM-dd hh:mm")をDateに変換
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // HH is the 24-hour field on both sides, so "2021-11-09 18:05" becomes "2021/11/09
            // 18:05".
            Date date = sdf.parse(yyyymmddHHmm);
            //Dateを出力日付文字列(例:"yyyy/MM/dd hh:mm")に変換
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * yyyy-MM-dd文字列をyyyy年MM月dd日に変換して返却する共通関数
     * @param yyyymmdd yyyy-MM-dd形式の文字列
     * @return yyyy年MM月dd日形式の文字列
     */
    public static String dateHyphenToKanjiYMD(String yyyymmdd) {
        if (yyyymmdd == null) {
            return "";
        }
        try {
            //入力日付文字列(例:"yyyy-MM-dd")をDateに変換
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = sdf.parse(yyyymmdd);
            //yyyy年MM月dd日
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * ※2021/11/09 12:54のような時間表記エリアミリ秒変換
     * @return 2021/11/09 12:54という文字をミリ秒化した値を返却する
     */
    public static long normelioDateTimeToMilliSec(String timeYMDhHmI) {
        //入力日付文字列(例:"2021/11/09 12:54")をDateに変換
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        // Returns 0 when the text does not start with a "yyyy/MM/dd HH:mm" date, because parseDate
        // stays null. For example, "2021/11/09 12:54" gives that minute in the device's default
        // time zone.
        Date parseDate = null;
        try {
            parseDate = sdf.parse(timeYMDhHmI);
        } catch (ParseException e) {
            e.getStackTrace();
        }
        long milliSec = 0;
        if (parseDate != null) {
            milliSec = parseDate.getTime();
        }
        return milliSec;
    }

    /**
     * @return 現在の時間をミリ秒化した値を返却する
     */
    public static long currentDateTimeToMilliSec() {
        // Equal to System.currentTimeMillis at the time of the call.
        Date date = new Date();
        return date.getTime();
    }

    /**
     * @return 桁数が足りない分0がPrefix付加される
     */
    public static String add0Str(String origin, int digit) {
        // Null and empty strings are returned unchanged. Otherwise zeros are added in front until
        // the length reaches digit, so ("7", 2) gives "07", and ("123", 2) gives "123" because
        // text is never cut.
        if (!TextUtils.isEmpty(origin)) {
            if (origin.length() < digit) {
                StringBuilder originBuilder = new StringBuilder(origin);
                while (originBuilder.length() < digit) {
                    originBuilder.insert(0, "0");
                }
                origin = originBuilder.toString();
            }
        }
        return origin;
    }

    /**
     * @param yyyy 年4桁の整数表記文字
     * @param mm 月2桁の整数表記文字
     * @param dd 日2桁の整数表記文字
     * @return 指定された日時が実在しなければfalse、存在すればtrueを返す
     */
    public static boolean isRightTime(String yyyy, String mm, String dd) {
        try {
            // The parts are joined exactly as given, so each part must already be zero-padded, for
            // example with add0Str. "2021-2-3" formats back as "2021-02-03", which does not match,
            // so it returns false.
            String yyyyMMdd = yyyy + "-" + mm + "-" + dd;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date localDate = simpleDateFormat.parse(yyyyMMdd);
            simpleDateFormat.setLenient(false);
            // The parse above is lenient, so an impossible date rolls over: "2021-02-30" parses to
            // March 2 and formats as "2021-03-02". The string comparison then fails and the method
            // returns false, while a real date round-trips to the same text.
            String parseString = simpleDateFormat.format(localDate);
            return yyyyMMdd.equals(parseString);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param context コンテキスト
     * @param contentUri contentUri
     * @return ファイルサイズ情報
     */
    public static long getFileSize(Context context, Uri contentUri) {
        @SuppressLint("Recycle") ParcelFileDescriptor parcelFileDescriptor;
        try {
            // Returns the size reported by the descriptor. It returns -1 when the resolver gives
            // no descriptor or opening the descriptor throws an IOException.
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(contentUri, "r");
            if (parcelFileDescriptor != null) {
                long size = parcelFileDescriptor.getStatSize();
                parcelFileDescriptor.close();
                return size;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @param context コンテキスト
     * @param contentUri contentUri
     * @return ファイルパス
     */
    public static File getFile(Context context, Uri contentUri) {
        String filePath;
        // Only "file" and "content" schemes can yield a path; any other scheme returns null.
        String scheme = contentUri.getScheme();
        if (TextUtils.equals("file", scheme)) {
            filePath = contentUri.getPath();
        } else if (TextUtils.equals("content", scheme)) {
            // For content URIs the path is read from the first row of the MediaStore DATA column.
            // A null cursor gives null instead of a File.
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                filePath = cursor.getString(0);
                cursor.close();
            } else {
                filePath = null;
            }
        } else {
            filePath = null;
        }
        return filePath != null ? new File(filePath) : null;
    }

    /**
     * @param context コンテキスト
     * @param contentUri contentUri
     * @return 回転補正済みのBitmap
     */
    public static Bitmap getPictureBitmapFile(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            // The descriptor is opened only to decode pixels. Orientation is read afterwards from
            // a second stream, because BitmapFactory does not apply the EXIF rotation itself.
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(contentUri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
                // The descriptor is closed before rotation. An IOException from either step falls
                // through to the null return below.
                return rotateImageIfRequired(context, bitmap, contentUri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //画像回転処理
    private static Bitmap rotateImageIfRequired(Context context, Bitmap bitmap, Uri contentUri) throws IOException {
        // Opens a fresh stream on the same URI just for ExifInterface, and the finally block
        // closes it even if the EXIF parse throws. A null stream leaves the bitmap unrotated.
        InputStream input = context.getContentResolver().openInputStream(contentUri);
        if (input != null) {
            ExifInterface exifInterface;
            try {
                exifInterface = new ExifInterface(input);
            } finally {
                input.close();
            }
            // Missing or unreadable orientation tags default to ORIENTATION_UNDEFINED. Glide's
            // TransformationUtils maps each orientation code to a rotation angle, for example
            // ORIENTATION_ROTATE_90 to 90 degrees, and rotates the bitmap by that angle.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            int oldDegree = TransformationUtils.getExifOrientationDegrees(orientation);
            return TransformationUtils.rotateImage(bitmap, oldDegree);
        } else {
            return bitmap;
        }
    }

    public static void pictureUriToText(@NonNull Context context, Bitmap bitmap, final OnResult result) {
        new BaseAsyncTask(context);
        // The encoding runs inside BaseAsyncTask.execute. The callback receives either a
        // "data:image/jpeg;base64,..." string through onSuccess or PicResult.WRONG_IMG_TYPE
        // through onFailed when no bitmap was given.
        BaseAsyncTask.execute(context, () -> {
            if (bitmap != null) {
                result.onSuccess(addJpegHeader(bitmapToBase64Encode(bitmap)));
            } else {
                result.onFailed(PicResult.WRONG_IMG_TYPE);
            }
        });
    }

    /**
     * @param sourceBitmap 変換元画像
     * @return String画像バイナリ文字列
     */
    public static synchronized String bitmapToBase64Encode(Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap bitmap = null;
        //取引画像にFullHD解像度以上の画像をアップした場合は縦横80%縮小する
        if (sourceBitmap.getWidth() > 1920 || sourceBitmap.getHeight() > 1080) {
            bitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(sourceBitmap.getWidth() * 0.8), (int)(sourceBitmap.getHeight() * 0.8), true);
        } else {
            bitmap = sourceBitmap;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 25 trades image detail for a much smaller upload. NO_WRAP keeps the Base64
        // output on a single line, so it can be embedded directly in a data URL.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, byteArrayOutputStream);
        byte[] imagesBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imagesBytes, Base64.NO_WRAP);
    }

    /**
     * @param picString 通信で受け取った画像バイナリをbitmap化して画像displayする
     * @return BitMap 画像
     */
    public static synchronized Bitmap stringToBitmap(String picString) {
        // Expects bare Base64 without the "data:" header that addJpegHeader adds.
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        byte[] imageAsBytes = Base64.decode(picString, Base64.NO_WRAP);
        Bitmap base64Image = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        return base64Image;
    }

    /**
     * @param data = Base64.encodeToString(b, Base64.NO_WRAP);
     * @return String base64url
     */
    public static String addJpegHeader(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            // Null or empty data returns null rather than a header with no payload. A non-empty
            // value becomes "data:image/jpeg;base64," followed by the data.
            String base64header = "data:image/jpeg;base64,";
            return base64header + data;
        }
    }
    public static int getResourceId(Context context, String
            type, String resPrefix, int resIndex, String resSuffix) {
        // resSuffix is appended as a suffix of the resource name, e.g. "ic_", 2, "_on" gives
        // "ic_2_on". It is resolved in this app's package, and getIdentifier returns 0 when there
        // is no such resource.
        String resourceName = resPrefix + resIndex + resSuffix;
        return context.getResources().getIdentifier(
                resourceName, type, context.getPackageName()
        );
    }

    /**
     * Glideで画像を表示する(signatureは"0")
     */
    public static void showPicture(@NonNull Fragment fragment, Uri contentUri, ImageView imageView, @NonNull boolean isPicture, @NonNull boolean isCircle) {
        // Every call through this overload uses the same signature, so Glide's caches serve the
        // earlier result for the same URI.
        showPicture(fragment, contentUri, imageView, isPicture, isCircle, "0");
    }

    public static void showPicture(@NonNull Fragment fragment, Uri contentUri, ImageView imageView, @NonNull boolean isPicture, @NonNull boolean isCircle, String signatureString) {
        try {
            //ImageViewに画像をセットするのではなくTargetに画像をセットする
            //gif判定の処理を加えたことでImageViewに画像をセットするのではなくTargetに画像をセットする必要が出た
            DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // After the base target stores the drawable, it is set on the ImageView again
                    // explicitly. An animated result arrives as a GifDrawable and is set as that
                    // type.
                    super.onResourceReady(resource, transition);
                    if (resource instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable)resource;
                        imageView.setImageDrawable(gifDrawable);
                    } else {
                        imageView.setImageDrawable(resource);
                    }
                }
            };
            // For pictures the ObjectKey signature becomes part of Glide's cache key. Passing a
            // new signatureString for the same URI forces a fresh load instead of the cached
            // image.
            if (isPicture) {
                if (isCircle) {
                    //円形・サイズ調整処理あり
                    GlideApp.with(fragment).load(contentUri).apply(RequestOptions.circleCropTransform().signature(new ObjectKey(signatureString))).into(imageViewTarget);
                } else {
                    //等倍処理あり
                    GlideApp.with(fragment).load(contentUri).apply(RequestOptions.noTransformation().signature(new ObjectKey(signatureString))).into(imageViewTarget);
                }
            } else {
                // Non-picture loads bypass both the disk cache and the memory cache, so each call
                // fetches the URI again.
                if (isCircle) {
                    //円形処理あり
                    GlideApp.with(fragment).load(contentUri).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).circleCrop()).into(imageViewTarget);
                } else {
                    //等倍処理あり
                    GlideApp.with(fragment).load(contentUri).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(imageViewTarget);
                }
            }
        } catch (Exception e) {
            // Any exception from setting up the load, for example with a detached fragment, is
            // only logged, and the ImageView is left unchanged.
            e.printStackTrace();
        }
    }

    public static void showPicture(@NonNull Fragment fragment, Uri contentUri, ImageView imageView, @NonNull boolean isPicture) {
        // Delegates with isCircle false, and from there with signature "0".
        showPicture(fragment, contentUri, imageView, isPicture,false);
    }

    //画像をバックグラウンドで取得してBitmapで返す
    public static void receiveUriToPicture(@NonNull Context context, String contentUri, final OnResult result) {
        new BaseAsyncTask(context);
        BaseAsyncTask.execute(context, new AsyncTaskProcess() {
            @Override
            public void execute() {
                HttpURLConnection con = null;
                InputStream is = null;
                try {
                    Log.i("URL -->", contentUri);
                    // The GET connection is set up by ApiCommonProcess with no extra argument.
                    // Connection and decoding both run on BaseAsyncTask's worker, not on the
                    // caller's thread.
                    con = new ApiCommonProcess().initConnection(RequestMethod.GET, contentUri, null);
                    con.connect();
                    is = con.getInputStream();
                    // BitmapFactory.decodeStream returns null for data it cannot decode, and that
                    // null is passed to onSuccess; only thrown exceptions reach onFailed.
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    result.onSuccess(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(getClass().getName(), "Picture decode failed. Do you send picture (.png/.gif/.jpg) uri?");
                    // Failures always report null, so callers cannot tell a network error from a
                    // decoding error. The finally block then disconnects and closes the stream in
                    // both cases.
                    result.onFailed(null);
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public static boolean isEmulator() {
        // Returns true as soon as any one of these build-property heuristics matches, such as a
        // fingerprint starting with "generic" or the Genymotion manufacturer.
        return android.os.Build.FINGERPRINT.startsWith("generic")
                || android.os.Build.FINGERPRINT.startsWith("unknown")
                || android.os.Build.MODEL.contains("google_sdk")
                || android.os.Build.MODEL.contains("Emulator")
                || android.os.Build.MODEL.contains("Android SDK built for x86")
                || android.os.Build.MANUFACTURER.contains("Genymotion")
                || (android.os.Build.BRAND.startsWith("generic") && android.os.Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(android.os.Build.PRODUCT);
    }

    public static String getAndroidId(@NonNull Context context) {
        // Reads Settings.Secure.ANDROID_ID through the context's resolver. On Android 8 and later,
        // this value differs between apps signed with different keys.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return 円表記の価格文字列(空の場合は0円)
     */
    public static String priceConversion(String intCurrency) {
        String retStr = "";
        // Empty or null input formats 0 through the int overload. Any non-empty text must parse as
        // an int, or Integer.parseInt throws NumberFormatException to the caller.
        if (TextUtils.isEmpty(intCurrency)) {
            retStr = priceConversion(0);
        } else {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.JAPAN);
            retStr = format.format(Integer.parseInt(intCurrency));
        }
        return retStr;
    }

    //数値を円表記の価格文字列に変換する
    public static String priceConversion(int intCurrency) {
        // The Japanese currency format has no decimal places and groups by thousands, so 1200
        // becomes the yen sign followed by "1,200".
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.JAPAN);
        return format.format(intCurrency);
    }

    //数値をカンマ区切りの文字列に変換する
    public static String commaConversion(int intCurrency) {
        // For example, 1234567 gives "1,234,567" with no currency sign.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.JAPAN);
        return format.format(intCurrency);
    }

    /**
     * 文字列の先頭・終端から半角空白以下の文字と全角空白を除去する
     * @return トリム後の文字列(null・空の場合は"")
     */
    public static String superTrim(String trimStr) {
        if (TextUtils.isEmpty(trimStr)) {
            return "";
        }
        char[] val = trimStr.toCharArray();
        int len = val.length;
        int st = 0;

        while (st < len && (val[st] <= ' ' || val[st] == 0x3000/*全角空白文字の場合*/)) {
            st++;
        }
        while (st < len && (val[len - 1] <= ' ' || val[len - 1] == 0x3000/*全角空白文字の場合*/)) {
            len--;
        }
        // When nothing was trimmed, the original String instance is returned instead of a
        // substring copy.
        return (st > 0 || len < val.length) ? trimStr.substring(st, len) : trimStr;
    }

    /**
     * queryStringをparse
     * @param queryString queryString形式文字列
     * @return MAPが返ってくる
     */
    public static Map<String, String> getQueryMap(String queryString) {
        if (TextUtils.isEmpty(queryString)) {
            return null;
        }
        // Null or empty input returns null rather than an empty map. Pairs without "=" are
        // skipped, and a repeated key keeps the last value because HashMap.put overwrites.
        String[] split = queryString.split("&");
        Map<String, String> map = new HashMap<>();
        for (String s : split) {
            if (!s.contains("=")) {
                continue;
            }
            // The limit 2 splits only at the first "=", so "d=x=y" maps d to "x=y" and "c=" maps c
            // to "".
            String[] split1 = s.split("=", 2);
            if (split1.length == 1) {
                map.put(split1[0], "");
            } else if (split1.length == 2) {
                map.put(split1[0], split1[1]);
            }
        }
        return map;
    }

    /**
     * 渡された値が32909の倍数であれば32909で割った値をTradeIDとする
     * @return 0 or マッチ時のTradeID
     */
    public static String decodeTradeId(String profileID) {
        double f;
        if (!TextUtils.isEmpty(profileID) && TextUtils.isDigitsOnly(profileID)) {
            f = Double.valueOf(profileID);
            // Only non-empty, all-digit strings are tried. For example "65818" is 2 × 32909 and
            // gives "2", "32910" gives "0", and "0" also gives "0".
            if (f % 32909 == 0) {
                //double値は誤差が生じるため割り算自体も結果の誤差修正用にBigDecimal化
                BigDecimal b1 = new BigDecimal(f);
                BigDecimal b2 = new BigDecimal(32909);
                // RoundingMode.valueOf(7) is UNNECESSARY, the legacy BigDecimal rounding constant
                // 7. It is suitable here because the modulo check above guarantees an exact
                // quotient.
                return b1.divide(b2, RoundingMode.valueOf(7)).toPlainString();
            }
        }
        return "0";
    }

    /**
     * 渡された値が67939の倍数であれば67939で割った値をProfileIDとする
     * @return 0 or マッチ時のProfileID
     */
    public static String decodeProfileId(String profileID) {
        double f;
        if (!TextUtils.isEmpty(profileID) && TextUtils.isDigitsOnly(profileID)) {
            f = Double.valueOf(profileID);
            // Same scheme as decodeTradeId but with divisor 67939: "135878" gives "2", and
            // anything that is not a multiple gives "0".
            if (f % 67939 == 0) {
                //double値は誤差が生じるため割り算自体も結果の誤差修正用にBigDecimal化
                BigDecimal b1 = new BigDecimal(f);
                BigDecimal b2 = new BigDecimal(67939);
                return b1.divide(b2, RoundingMode.valueOf(7)).toPlainString();
            }
        }
        return "0";
    }

    //テキストシェア処理
    public static void shareText(Activity activity, String dialogTitle, String text, String subject) {
        if (activity == null) {
            return;
        }
        // A null activity returns before this point. The chooser offers every app that accepts a
        // text/plain share, with the title shown on the chooser and the subject as the share
        // subject.
        ShareCompat.IntentBuilder intentBuilder = new ShareCompat.IntentBuilder(activity);
        intentBuilder.setChooserTitle(dialogTitle);
        intentBuilder.setText(text);
        intentBuilder.setSubject(subject);
        intentBuilder.setType("text/plain");
        intentBuilder.startChooser();
    }

    /**
     * ログアウト時の保存データ全消去
     * 保存アプリデータ・メモ累計表示フラグ
     * 取引既読情報
     * ホーム画面TODOリスト既読情報
     * ロックアニメーション既読情報
     * ローカルTODO既読情報
     * Oneタイムイベント実行済み情報
     * メモ・取引メッセージ検索履歴
     */
    public static void clearAllData(Activity activity) {
        // Each store is cleared by a direct synchronous call. Some take the activity as context
        // and others take no argument, and the memo-cumulative flag in StaticObject is reset to
        // false.
        SaveAppData.clearData(activity);
        StaticObject.setShowMemoCumulative(false);
        new AlreadyReadTrade().deleteAllAlreadyReadTrade();
        new AlreadyReadHomeToDo().deleteAllAlreadyReadHomeToDo(activity);
        new AlreadyReadLockAnim().deleteAllAlreadyReadLockAnim();
        new LocalToDoRead().deleteAllLocalToDoRead();
        new OneTimeEvent().deleteAlreadyExecuted(activity);
        new MemoSearchHistory().deleteAllMemoSearchHistory();
        new TradeMessageSearchHistory().deleteAllTradeMessageSearchHistory();
    }

    /**
     * @return String[0]:先頭matchLength文字 / String[1]:残りの文字 入力文字がmatchLength未満の場合はnull
     */
    public static String[] split2Words(@NonNull String str, int matchLength) {
        // Returns null when str is shorter than matchLength. For example ("abcdef", 2) gives
        // {"ab", "cdef"}, and when the lengths are equal the second element is "".
        int originLength = str.length();
        if (originLength < matchLength) {
            return null;
        }
        char[] left = new char[matchLength];
        char[] right = new char[originLength - matchLength];
        for (int i = 0; i < matchLength; i++) {
            left[i] = str.charAt(i);
        }
        int pos = matchLength;
        for (int i = pos; i < originLength; i++) {
            right[i - pos] = str.charAt(i);
        }
        return new String[]{new String(left), new String(right)};
    }

    /**
     * @return dp -> pixel 変換
     */
    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density, and the int cast truncates, so 10dp at
        // density 2.75 gives 27 pixels.
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()
        );
    }

    /**
     * @return 正規表現にマッチするとtrue
     */
    public static boolean isMatchProhibitedCharacters(String match) {
        int flag = Pattern.MULTILINE;
        // Returns true if the text contains a single quote or a backtick anywhere, so "it's"
        // matches. MULTILINE lets each line be matched separately even though "." does not cross
        // line breaks.
        Pattern p = Pattern.compile(".*'.*|.*`.*", flag);
        Matcher m = p.matcher(match);
        return m.find();
    }

    public static InputFilter inputFilterHalf() {
        return (source, start, end, dest, dstart, dend) -> {
            // The inserted text is accepted only if every character is in 0x01–0x7E and none is
            // whitespace. Pasting "abc d" rejects the whole paste, because the space fails the
            // second test.
            if (source.toString().matches("^[\\x01-\\x7E]+$")) {
                if (!source.toString().matches(".*[\\s].*")) {
                    return source;
                }
            }
            // Returning "" replaces the whole insertion with nothing. A deletion also arrives with
            // empty source, fails the "+" test and gets "", which keeps it a plain deletion.
            return "";
        };
    }

    /**
     * 文字列からのURLマッチtest
     */
    public void execute(String str) throws Exception {
        Pattern pattern;
        Matcher matcher;
        int flag = Pattern.CASE_INSENSITIVE;
        // Uses the same URL pattern as getUrl: an http or https scheme followed by word characters
        // and common URL punctuation. Each match is printed to standard output and nothing is
        // returned.
        String HTTP_URL_PATTERN = "(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+]+";
        pattern = Pattern.compile(HTTP_URL_PATTERN, flag);
        matcher = pattern.matcher(str);
        while (matcher.find()) {
            System.out.println(matcher.group());
        }
    }

    /**
     * @param urlOrDomain アドレス
     * @return WebView許可されたドメインかどうかのジャッジ
     */
    public static boolean isallowedBrowserUrl(String urlOrDomain) {
        //作成したUriからドメインを取得
        String compare = null;
        if (!TextUtils.isEmpty(urlOrDomain)) {
            // Only the parsed host is compared, case-insensitively, against each trusted domain
            // for an exact match, so a subdomain of a trusted domain does not match. A string
            // without a scheme yields no host and returns false.
            Uri uri = Uri.parse(urlOrDomain);
            compare = uri.getHost();
            List<String> trusted_domains = StaticObject.getRepro_webview_trusted_domains();
            if (trusted_domains != null) {
                if (!trusted_domains.isEmpty()) {
                    for (String s : trusted_domains) {
                        //大文字小文字を排除して比較
                        if (compare != null && compare.equalsIgnoreCase(s)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param urlOrDomain アドレス
     * @return 外部ブラウザで開くURLかどうかのジャッジ
     */
    public static boolean isOuterBrowserUrl(String urlOrDomain) {
        if (!TextUtils.isEmpty(urlOrDomain)) {
            List<String> urlOuterArray = StaticObject.getUrl_outer_array();
            if (urlOuterArray != null) {
                if (!urlOuterArray.isEmpty()) {
                    // The match is a case-sensitive prefix test against each entry, so a full URL
                    // matches whenever it starts with a listed prefix. A null or empty list
                    // returns false.
                    for (String s : urlOuterArray) {
                        //前方一致で比較
                        if (urlOrDomain.startsWith(s)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static void startOuterBrowser(Fragment fragment, String url) {
        startOuterBrowser(fragment, url, null);
    }

    public static void startOuterBrowser(Fragment fragment, String url, View.OnClickListener positiveProcess) {
        if (!TextUtils.isEmpty(url)) {
            if (fragment != null) {
                // Nothing happens for an empty URL or a null fragment. Otherwise a dialog with the
                // external-browser message is shown, and the browser is only launched from its
                // positive action.
                DialogUtils.showCustomDialog(
                        fragment.getParentFragmentManager(),
                        fragment.getString(R.string.external_dialog_msg),
                        v -> {
                            try {
                                if (positiveProcess != null) {
                                    // positiveProcess runs before the browser intent is started,
                                    // so its work happens even if no activity can open the URL. In
                                    // that case ActivityNotFoundException is logged, and no
                                    // message is shown to the user.
                                    positiveProcess.onClick(v);
                                }
                                //開くURLを設定
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                fragment.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        },
                        positiveProcess);
            }
        }
    }

    /**
     * 画面遷移処理
     *
     * @param isModal モーダルで開くかどうか(下部タブ非表示にも使用)
     */
    public static void transitionWeb(BaseFragment fragment, String url, boolean isModal) {
        // Passes isModal for both the modal flag and the hidden-bottom-tab flag, so a modal page
        // also hides the bottom tabs.
        transitionWeb(fragment, url, isModal, isModal);
    }

    public static void transitionWeb(BaseFragment fragment, String url, boolean isModal, boolean isNoBottomTab) {
        // Sets isEndModalPage to true for callers that do not specify it.
        transitionWeb(fragment, url, isModal, isNoBottomTab, true);
    }

    public static void transitionWeb(BaseFragment fragment, String url, boolean isModal, boolean
            isNoBottomTab, boolean isEndModalPage) {

        //外部ブラウザで開くページかどうか
        if (CommonUtils.isOuterBrowserUrl(url)) {
            //外部ブラウザ起動処理
            CommonUtils.startOuterBrowser(fragment, url);
        } else {
            //アプリ内ブラウザで開く
            WebViewFragment webViewFragment = new WebViewFragment();
            // WebViewFragment receives these values as its arguments under the keys "url",
            // "isModal", "isNoBottomTab" and "isEndModalPage". A URL matched by isOuterBrowserUrl
            // never reaches this point.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("isModal", isModal);
            bundle.putBoolean("isNoBottomTab", isNoBottomTab);
            //Modalページを前提に開く処理が記載されている場合にtrueを設定する
            bundle.putBoolean("isEndModalPage", isEndModalPage);
            webViewFragment.setArguments(bundle);

            // The same BaseFragment is both the caller and the base of the transition. Modal pages
            // go through startModalFragment, and the rest through startFragment.
            if (isModal) {
                fragment.startModalFragment(fragment, webViewFragment);
            } else {
                fragment.startFragment(fragment, webViewFragment);
            }
        }
    }

    public static void transitionWeb(BaseFragment fragment, WebViewArgProperty property) {

        //外部ブラウザで開くページかどうか
        if (CommonUtils.isOuterBrowserUrl(property.getUrl())) {
            //外部ブラウザ起動処理
            CommonUtils.startOuterBrowser(fragment, property.getUrl());

        } else {

            //アプリ内ブラウザで開く
            WebViewFragment webViewFragment = new WebViewFragment();
            // Builds the same argument keys as the URL-based overload, but takes every value from
            // the property object.
            Bundle bundle = new Bundle();
            bundle.putString("url", property.getUrl());
            bundle.putBoolean("isModal", property.isModal());
            bundle.putBoolean("isNoBottomTab", property.isNoBottomTab());
            //Modalページを前提に開く処理が記載されている場合にtrueを設定する
            bundle.putBoolean("isEndModalPage", property.isEndModalPage());
            // Only the property form sets normelio_logo_mode.
            bundle.putBoolean("normelio_logo_mode", property.isNormelioLogoMode());
            webViewFragment.setArguments(bundle);

            if (property.isModal()) {
                fragment.startModalFragment(fragment, webViewFragment);
            } else {
                fragment.startFragment(fragment, webViewFragment);
            }
        }
    }

    public static String genarateTimeAgoMessage(long receiveTime) {
        long timeDiff = 0;
        try {
            //時間差を計算(返信があったのが比較時刻の何時間前か)
            timeDiff = convertMillisec(StaticObject.getNow()) - receiveTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // The difference uses StaticObject's current time string, parsed as "yyyy-MM-dd HH:mm:ss".
        // If that parse fails, timeDiff stays 0 and the result is "0分前". A receiveTime under one
        // minute, such as 0 from a failed conversion, also gives "0分前".
        if (receiveTime >= TimeUnit.MINUTES.toMillis(1)) {
            // Each unit truncates: 90 minutes (5,400,000 ms) falls in the hour range and gives
            // "1時間前", and 47 hours gives "1日前". A negative difference, for a time after now, falls
            // through to "0分前".
            if (TimeUnit.MINUTES.toMillis(1) <= timeDiff && timeDiff < TimeUnit.HOURS.toMillis(1)) {
                sb.append(TimeUnit.MILLISECONDS.toMinutes(timeDiff)).append("分");
            } else if (TimeUnit.HOURS.toMillis(1) <= timeDiff && timeDiff < TimeUnit.DAYS.toMillis(1)) {
                sb.append(TimeUnit.MILLISECONDS.toHours(timeDiff)).append("時間");
            } else if (TimeUnit.DAYS.toMillis(1) <= timeDiff) {
                sb.append(TimeUnit.MILLISECONDS.toDays(timeDiff)).append("日");
            } else {
                sb.append("0分");
            }
        } else {
            //1分未満は0分として扱う
            sb.append("0分");
        }
        sb.append("前");
        return sb.toString();
    }

    /**
     * 指定したテキストエリアのタッチ機能とオートスクロール機能
     */
    public static View.OnTouchListener textBoxTouchListener(ScrollView scrollView, int coordinate) {
        // On finger-up, the ScrollView scrolls so that the touched view's bottom edge plus
        // coordinate pixels is at the top, and the view then takes focus.
        return (view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scrollView.scrollTo(0, view.getBottom() + coordinate);
                view.requestFocus();
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling, such
            // as cursor placement, still runs.
            return false;
        };
    }

    /**
     * テキスト入力エリアでの改行キーと改行文字表記の関連づけ
     * @param editText 改行文字の吐き出し先
     */
    public static OnChangedTextWatcher onChangedTextWatcher(EditText editText) {
        return new OnChangedTextWatcher((s, start, before, count) -> {
            int length = s.length();
            // Acts only on a non-empty text whose reported change starts at the current end and
            // removed nothing. A newline is then appended and the cursor set to the old length, so
            // "abc" becomes "abc\n" with the cursor before the newline.
            if (length > 0 && start == length && before == 0) {
                editText.setText(s + "\n");
                editText.setSelection(length);
            }
        });
    }

    //アプリストアにリダイレクト
    public static void startStoreApp(Context context) {
        // The store URI comes from the play_store_scheme format string, filled in with this app's
        // package name. NEW_TASK lets this start from a non-activity context.
        String playStoreScheme = context.getString(R.string.play_store_scheme, context.getPackageName());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreScheme));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no app can handle the store URI, the error is logged and a short toast tells
            // the user no activity was found.
            Toast.makeText(context, context.getString(R.string.error_msg_activity_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 日時文字列をミリ秒に変換
     * @param time yyyy-MM-dd hh:mm:ss
     * @return ミリ秒
     */
    public static long convertMillisec(String time) throws ParseException {
        // Uses the device's default locale and time zone. A ParseException goes back to the
        // caller, as genarateTimeAgoMessage relies on. A string such as "2021-11-09 12:54:30" must
        // include seconds to parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date parse = format.parse(time);
            return parse.getTime();
        } catch (ParseException e) {
            throw e;
        }
    }

    /**
     * QRコードを返す
     * @param uid QRコードにする文字列
     * @return bitmapを返す
     */
    public static Bitmap createQRcode(String uid) {
        Bitmap bmp = null;
        try {
            //文字セット（必須）
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // The UTF-8 character-set hint lets non-ASCII text be encoded in the QR code. The
            // bitmap is 600x600 pixels.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BarcodeEncoder encoder = new BarcodeEncoder();
            bmp = encoder.encodeBitmap(uid, BarcodeFormat.QR_CODE, 600, 600, hints);
        } catch (WriterException e) {
            // WriterException is wrapped in an unchecked AndroidRuntimeException, so callers need
            // no try block but a failure ends in a crash unless it is caught.
            throw new AndroidRuntimeException("QRcode Error.", e);
        }
        return bmp;
    }

    public static String getUrl(String str) {
        Pattern pattern;
        Matcher matcher;
        int flag = Pattern.CASE_INSENSITIVE;
        String HTTP_URL_PATTERN = "(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+]+";
        pattern = Pattern.compile(HTTP_URL_PATTERN, flag);
        matcher = pattern.matcher(str);
        String s = null;
        // Each match overwrites s, so the last URL in the text is returned, or null when there is
        // none. Every match is also printed to standard output.
        while (matcher.find()) {
            s = matcher.group();
            System.out.println(matcher.group());
        }
        return s;
    }

    /**
     * @param stageNumber 状態数
     * @return colorリソースのID
     */
    public static int getTagColor(String stageNumber) {
        // Maps stages "1" to "5" to red, yellow, green, blue and purple color resource IDs, and
        // any other text to 0. stageNumber must not be null, because a switch on a null String
        // throws NullPointerException.
        switch (stageNumber) {
            case "1":
                return R.color.tag_red;
            case "2":
                return R.color.tag_yellow;
            case "3":
                return R.color.tag_green;
            case "4":
                return R.color.tag_blue;
            case "5":
                return R.color.tag_purple;
            default:
                return 0;
        }
    }

    /**
     * @param zipCode 7桁の数字文字列
     * @return 〒 123-4567
     */
    public static String zipCodeFormatConversion(String zipCode) throws Exception {
        // Null input, a length other than 7 and non-digit characters each throw an Exception with
        // the same message, so callers cannot tell the three cases apart.
        if (zipCode == null) {
            throw new Exception("Input 7 numbers string text in Zip Code.");
        }
        if (zipCode.length() != 7) {
            throw new Exception("Input 7 numbers string text in Zip Code.");
        }
        if (!TextUtils.isDigitsOnly(zipCode)) {
            throw new Exception("Input 7 numbers string text in Zip Code.");
        }
        StringBuilder builder = new StringBuilder();
        // For example "1234567" becomes "〒 123-4567": the postal mark and a space, the first three
        // digits, a hyphen, then the last four.
        builder.append("〒 ");
        builder.append(zipCode.substring(0, 3));
        builder.append("-");
        builder.append(zipCode.substring(3, 7));
        return builder.toString();
    }

    public static void saveImage(Context context, Bitmap bitmap, String displayName, Uri fileUri) {
        // Defaults the folder to "/Pictures/", which only matters on the branch below Android 10.
        saveImage(context, bitmap, "/Pictures/", displayName, fileUri);
    }

    /**
     * メモリに存在するBitmapを端末にsaveする
     * @param bitmap メモリに存在するBitmap
     * @param displayName 保存ファイル名
     * @param fileUri ローカルファイルUri
     */
    public static void saveImage(Context context, Bitmap bitmap, String savePath, String displayName, Uri fileUri) {
        // From Android 10, the bitmap is written through MediaStore into the primary external
        // image collection, named displayName with MIME type image/jpeg. fileUri and savePath are
        // not read on this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // IS_PENDING 1 hides the new entry from other apps while it is being written. It is
            // reset to 0 below once the bytes and the descriptor are closed.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            ContentResolver resolver = context.getContentResolver();
            Uri item = resolver.insert(collection, values);
            if (item != null) {
                try {
                    @SuppressLint("Recycle") ParcelFileDescriptor fileDescriptor = resolver.openFileDescriptor(item, "w", null);
                    if (fileDescriptor != null) {
                        FileDescriptor fd = fileDescriptor.getFileDescriptor();
                        FileOutputStream outputStream = new FileOutputStream(fd);
                        // The bitmap is compressed as a full-quality JPEG straight into the "w"
                        // descriptor. Close failures for the stream and the descriptor are logged
                        // separately, so one failure does not stop the other close.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            fileDescriptor.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    values.clear();
                    // values is cleared first, so the update sends only IS_PENDING 0 and publishes
                    // the finished image.
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(item, values, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Below Android 10, the saved bytes are copied from the file behind fileUri, not taken
            // from the bitmap. The file path comes from getFile, and any exception, including a
            // missing file, is only logged.
            File file = getFile(context, fileUri);
            String saveAbsoluteUrl = Environment.getExternalStorageDirectory().getPath() + "/" + savePath;
            try (InputStream bis = new FileInputStream(file)) {
                File saveDirectory = new File(saveAbsoluteUrl);
                // savePath is joined directly to displayName, so it must end with a separator. The
                // default gives the external storage root, then "//Pictures/", then the name.
                File saveFile = new File(saveAbsoluteUrl + displayName);
                //保存用ディレクトリ・ファイルがなければ作る
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs();
                }
                if (!saveFile.exists()) {
                    saveFile.createNewFile();
                }
                try (OutputStream out = new FileOutputStream(saveFile)) {
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1. The try-with-resources blocks
                    // close both streams even when a write fails.
                    while ((len = bis.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteContentFile(Context context, Uri contentUri) {
        if (contentUri != null) {
            ContentResolver contentResolver = context.getContentResolver();
            // A null URI is ignored. Otherwise the resolver deletes the row, and the content
            // provider decides whether the file itself is removed.
            contentResolver.delete(contentUri, null, null);
        }
    }

    public static void setColorFilter(Drawable drawable, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // colorId is used directly as an ARGB color value, not as a resource ID. SRC_ATOP
            // tints only the drawable's non-transparent pixels, through BlendModeColorFilter on Q
            // and later and the PorterDuff overload before that.
            drawable.setColorFilter(new BlendModeColorFilter(colorId, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void linkedUrlTxtMaker(String content, BaseFragment fragment, Context context, TextView textView) {
        // Delegates with no click callback and no dialog callback.
        linkedUrlTxtMaker(content, fragment, context, textView, null, null);
    }

    /**
     * @param content        表示するテキスト
     * @param fragment       外部ブラウザ起動ダイアログを表示するFragment
     * @param context        リンク文字色の取得用
     * @param textView       表示先
     * @param clickProcess   リンク押下時の処理
     * @param dismissProcess 外部ブラウザ起動ダイアログに渡す処理
     */
    public static void linkedUrlTxtMaker(String content, BaseFragment fragment, Context context, TextView textView, View.OnClickListener
            clickProcess, View.OnClickListener dismissProcess) {
        // ===== (1) 表示するテキストを生成する =====
        SpannableStringBuilder ssb = null;
        // Null or empty content is normalized to "" so that the matcher and the substring
        // arithmetic below always work on a non-null string.
        if (!TextUtils.isEmpty(content)) {
            ssb = new SpannableStringBuilder(content);
        } else {
            content = "";
            ssb = new SpannableStringBuilder("");
        }

        // ===== (2) 正規表現でリンク部分の始点と終点を取得し、SpannableStringBuilderに装飾を適用する =====
        Pattern pattern = Pattern.compile("https?://[a-zA-Z0-9\\-._~%:/?#\\[\\]@!$&'()*+,;=]+");
        Matcher matcher = pattern.matcher(content);

        // ===== (2.1) 正規表現にマッチしたリンク部分はClickableSpanを適用する =====
        int textCount = content.length();// 全体の表示文字数
        int startIndex = 0;// スパンのつけはじめのindex
        while (matcher.find()) {
            String url = matcher.group();
            // Each URL is searched for only from the end of the previous span onward. When the
            // same URL appears twice, the second span is placed on the second occurrence instead
            // of again on the first.
            int preSpanCount = content.substring(startIndex, textCount).indexOf(url);
            startIndex += preSpanCount;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // クリック時の処理
                    if (clickProcess != null) {
                        clickProcess.onClick(widget);
                    }
                    // A tap first runs clickProcess, if one was given, and then goes through the
                    // external-browser confirmation, which receives dismissProcess as its extra
                    // handler.
                    startOuterBrowser(fragment, url, dismissProcess);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // After the default link styling, which includes the underline, the text color
                    // is replaced with the C10 color resource.
                    ds.setColor(ContextCompat.getColor(context, R.color.C10));
                }
            };

            ssb.setSpan(clickableSpan, startIndex, startIndex + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex += url.length();
        }

        //textViewにセット
        textView.setText(ssb);
        // ClickableSpan only responds to taps when the TextView uses LinkMovementMethod, so this
        // line is required for the links to work.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * API30制限対応版 画面幅取得メソッド
     */
    public static int getApplyScreenWidth(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11, the width is the window bounds minus the left and right system bar
            // insets. The insets are taken ignoring visibility, so hidden bars are subtracted too.
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            // Older versions read widthPixels from the default display's metrics instead.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * API30制限対応版 画面高さ取得メソッド
     */
    public static int getApplyScreenHeight(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Same approach as the width: the window height minus the top and bottom system bar
            // insets, including bars that are currently hidden.
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().height() - insets.top - insets.bottom;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
    }

    /**
     * @return すべて入力されていたらtrue
     */
    public static boolean isProfilesShipfrom_arrayExists(Shipfrom_array shipfrom_array) {
        // Returns true only when all nine fields are non-empty: city, prefecture, street, zip,
        // first and last name, and the three telephone parts.
        return !TextUtils.isEmpty(shipfrom_array.addr_city_txt) && !TextUtils.isEmpty
                (shipfrom_array.addr_prefectures_txt) && !TextUtils.isEmpty
                (shipfrom_array.addr_street_txt) && !TextUtils.isEmpty(shipfrom_array.addr_zip_txt)
                && !TextUtils.isEmpty(shipfrom_array.first_txt) && !TextUtils.isEmpty
                (shipfrom_array.last_txt) && !TextUtils.isEmpty(shipfrom_array.tel1_txt)
                && !TextUtils.isEmpty(shipfrom_array.tel2_txt) && !TextUtils.isEmpty
                (shipfrom_array.tel3_txt);
    }

    public static String searchPrefIndexCode(String offPrefecture) {

        if (TextUtils.isEmpty(offPrefecture)) {
            return null;
        }
        //prefをシークする
        List<Anonymous_pref_array> anonymous_pref_array = StaticObject.getAnonymous_pref_array();

        // Linear search by exact, case-sensitive name in the prefecture list from StaticObject. It
        // returns the first matching id, and null when there is no match or the input is empty.
        for (Anonymous_pref_array pref : anonymous_pref_array) {
            if (TextUtils.equals(pref.name, offPrefecture)) {
                return pref.id;
            }
        }

        return null;
    }

    /**
     * @param invoiceTypeID Prepaid Invoiceリストからのシーク
     * @return (null or Matchデータ)
     */
    public static Anonymous_invoice_array searchAnonymousInvoiceArray(String invoiceTypeID, String invoiceSizeCode) {
        List<Anonymous_invoice_array> anonymous_invoice_array = StaticObject.getAnonymous_invoice_array();
        for (Anonymous_invoice_array invoice : anonymous_invoice_array) {
            // Entries are checked in list order, and the first id match wins if either side has no
            // size. With size "60", an entry with that id and an empty size earlier in the list is
            // returned even if a later entry has size "60".
            if (TextUtils.equals(invoice.id, invoiceTypeID)) {
                //サイズ分けされてないinvoice
                if (TextUtils.isEmpty(invoiceSizeCode) || TextUtils.isEmpty(invoice.size)) {
                    return invoice;
                } else {
                    //id一致 + サイズが一致するinvoice
                    if (TextUtils.equals(invoice.size, invoiceSizeCode)) {
                        return invoice;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @param feeCode anonymous_fee_arrayから検索するID
     * @return IDが一致した anonymous_fee_array データ or null
     */
    public static Anonymous_fee_array searchAnonymousFeeArray(String feeCode) {
        List<Anonymous_fee_array> anonymous_fee_array = StaticObject.getAnonymous_fee_array();
        // Returns the first fee entry with an exactly equal id. A null feeCode matches only an
        // entry whose id is also null.
        for (Anonymous_fee_array fee : anonymous_fee_array) {
            if (TextUtils.equals(fee.id, feeCode)) {
                return fee;
            }
        }
        return null;
    }

    /**
     * ※Prepaidの場合
     * 選択したinvoiceのサイズに一致する金額範囲(最小～最大)を取得
     * @return 金額範囲テキスト or null(一致するサイズなし)
     */
    public static String generateShipSizePriceText(Anonymous_invoice_array selectInvoice, List<Amount_array> amountArrays) {
        String selectSize = selectInvoice.size;
        // Uses the first amount entry whose size equals the invoice size. The result is always
        // shown as a range, such as "(￥500～￥1,000)", even when min and max are equal; with no size
        // match it returns null.
        for (Amount_array amount_array : amountArrays) {
            //サイズ取得
            if (TextUtils.equals(selectSize, amount_array.size)) {
                //最大と最小をジョイント
                StringBuilder sb = new StringBuilder();
                sb.append("(");
                sb.append(priceConversion(amount_array.min_amount));
                sb.append("～");
                sb.append(priceConversion(amount_array.max_amount));
                sb.append(")");
                return sb.toString();
            }
        }
        return null;
    }

    /**
     * @param rb 送料検索サービス
     * @return プランの発送可能金額帯テキスト
     */
    public static String generateShipSizePriceText(DeliveryfeesearchReceiveBean rb) {
        // Equal min and max collapse to a single price such as "(￥500)". Otherwise the result is a
        // range like the other overload. Both values go through priceConversion(String), so empty
        // amounts show as ￥0.
        if (TextUtils.equals(rb.min_amount, rb.max_amount)) {
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            builder.append(priceConversion(rb.min_amount));
            builder.append(")");
            return builder.toString();
        } else {
            //最大と最小をジョイント
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            sb.append(priceConversion(rb.min_amount));
            sb.append("～");
            sb.append(priceConversion(rb.max_amount));
            sb.append(")");
            return sb.toString();
        }

    }

    public static void copyToClipboard(@NonNull Context context, String copyText) {
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts plain text on the primary clip, replacing what was there. "normelio_clip" is only
        // the clip's label; the copied content is copyText.
        ClipData clip = ClipData.newPlainText("normelio_clip", copyText);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * HtmlTag表記をSpanned形式に置き換える
     * @param htmlTagString HtmlTagを含む文字列
     */
    public static Spanned stringToHtml(String htmlTagString) {
        // FROM_HTML_MODE_LEGACY separates block-level elements with blank lines, as the older
        // Html.fromHtml did.
        return HtmlCompat.fromHtml(htmlTagString, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * @param callback 成功時・エラー発生時に呼び出し元にcallbackする
     */
    public static void adultCheckAndRecord(FragmentActivity fragmentActivity, OnResult callback) {

        // A progress dialog is shown until the age-check API answers, and each path below hides it
        // again.
        DialogUtils.showProgressDialog(fragmentActivity);

        new SendApi(fragmentActivity).profilesAgecheck(new OnResult() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.hideProgressDialog();
                if (result instanceof AgecheckReceiveBean) {
                    AgecheckReceiveBean rb = (AgecheckReceiveBean)result;
                    // With a non-empty age, the adult flag is set to true from 18, so "17" gives
                    // false and "18" gives true, before the caller's onSuccess runs. When age is
                    // empty, neither caller callback runs.
                    if (!TextUtils.isEmpty(rb.age)) {
                        //登録年齢が18歳以上の場合
                        StaticObject.setUserIsAdult(Integer.parseInt(rb.age) >= 18);
                        //callbackを呼び出す
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                } else {
                    // A result that is not an AgecheckReceiveBean goes through the same path as a
                    // failed request.
                    onFailed(result);
                }
            }

            @Override
            public void onFailed(Object result) {
                // The error dialog is shown with the failure result, and the caller's onFailed
                // receives the same object afterwards.
                DialogUtils.showErrorDialog(fragmentActivity, result);
                DialogUtils.hideProgressDialog();
                //callbackを呼び出す
                if (callback != null) {
                    callback.onFailed(result);
                }
            }
        });
    }

    /**
     * @param carrier_urlencode urlEncodeするかどうか
     * @return ユーザーエージェント
     */
    public static String generateDeviceInfo(Context context, boolean carrier_urlencode) {
        //Android/機種名/OSバージョン(モバイル通信時は/ブランド)
        StringBuilder deviceInfo = new StringBuilder();
        // Builds "Android/model/release", for example a model name and "13", and on a mobile data
        // connection adds "/brand".
        deviceInfo.append("Android");
        deviceInfo.append("/");
        deviceInfo.append(android.os.Build.MODEL);
        deviceInfo.append("/");
        deviceInfo.append(android.os.Build.VERSION.RELEASE);

        if (NetworkUtil.isMobileConnected(context)) {
            deviceInfo.append("/");
            deviceInfo.append(android.os.Build.BRAND);
        }

        if (carrier_urlencode) {
            try {
                // If encoding throws, the exception is logged and the unencoded text below is
                // returned instead.
                return CommonUtils.urlEncode(deviceInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceInfo.toString();
    }

    public static String urlEncode(String str) throws UnsupportedEncodingException {
        // URLEncoder leaves ".", "-", "*" and "_" as they are and turns spaces into "+". These
        // pairs percent-encode them too, so "a b.c" becomes "a%20b%2Ec". A literal "+" in the
        // input is already "%2B" before this step.
        Map<String, String> tokenPairs = new HashMap<String, String>() {{
            put(".", "%2E");
            put("-", "%2D");
            put("*", "%2A");
            put("_", "%5F");
            put("+", "%20");
        }};
        String code = "UTF-8";
        // None of the replacement values contains any of the keys, so the HashMap's iteration
        // order cannot change the result.
        String encoded = URLEncoder.encode(str, code);
        for (Map.Entry<String, String> entry : tokenPairs.entrySet()) {
            encoded = encoded.replace(entry.getKey(), entry.getValue());
        }
        return encoded;
    }

    public static SpannableString setExclamationMark(@NonNull Context context, String text) {
        // String concatenation takes the parsed HTML as plain text, so tags are dropped but no
        // HTML styling is carried over. The first of the two leading spaces is covered by the
        // icon, and the second separates the icon from the text.
        SpannableString spannableString = new SpannableString("  " + stringToHtml(text));
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.exclamation_mark);
        int size = context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        drawable.setBounds(0, 0, size, size);
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);
        // The drawable is 16dp square and replaces only character 0. INCLUSIVE_EXCLUSIVE lets text
        // inserted at the very start join the icon span.
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * pictureUriToText reports WRONG_IMG_TYPE through onFailed when it is given no bitmap.
     */
    public enum PicResult {
        OK, SIZE_LIMIT, WRONG_IMG_TYPE
    }

    /**
     * Bundleからシリアライズを取り出すヘルパー
     */
    public static <T extends Serializable> T getSerializable(Bundle bundle, String key, Class<T> clazz) {
        if (bundle == null) {
            return null;
        }
        // From Android 13, the typed getSerializable overload is used. Earlier versions require
        // the stored object's class to be exactly clazz, so a subclass instance returns null
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getSerializable(key, clazz);
        } else {
            Serializable data = bundle.getSerializable(key);
            // The unchecked cast is guarded by the class comparison, so it cannot fail at this
            // point.
            if (data != null && clazz == data.getClass()) {
                return (T)data;
            }
            return null;
        }
    }

    public static <T extends Parcelable> T[] getParcelableArray(Bundle bundle, String key, Class<T> clazz) {
        if (bundle == null) {
            return null;
        }
        // Android 13 and later use the typed getParcelableArray. Earlier versions build an array
        // of the requested component type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getParcelableArray(key, clazz);
        } else {
            //noinspection deprecation
            Parcelable[] data = bundle.getParcelableArray(key);
            if (data != null) {
                // Array.newInstance creates a real clazz[], so callers get the element type they
                // asked for. System.arraycopy throws ArrayStoreException if any stored element is
                // not a clazz.
                T[] temp = (T[])Array.newInstance(clazz, data.length);
                System.arraycopy(data, 0, temp, 0, data.length);
                return temp;
            }
            return null;
        }
    }

    /**
     * @param TelNumber 電話番号（数字のみ）
     * @return 先頭3桁・続く4桁の後にハイフンを挿入した文字列 or null(桁数不足)
     */
    public static StringBuilder processingTelNumber(String TelNumber) {
        // "09012345678" becomes "090-1234-5678": the second hyphen goes at index 8 because the
        // first one moved the digits by one. Inputs shorter than 7 characters make insert throw,
        // and the method returns null.
        StringBuilder telNumberBuilder = new StringBuilder();
        try {
            telNumberBuilder.append(TelNumber);
            telNumberBuilder.insert(3, "-");
            // A 7-character input is exactly long enough for this insert, since index 8 equals the
            // new length, so "1234567" becomes "123-4567-".
            telNumberBuilder.insert(8, "-");
        } catch (Exception e) {
            e.printStackTrace();
            telNumberBuilder = null;
        }
        return telNumberBuilder;
    }

    /**
     * @param text カタカナ判定したい文字列
     * @return すべての文字がカタカナ(U+30A0～U+30FF)で構成されていればtrue
     */
    public static boolean isKatakana(String text) {
        Boolean isAllKatakana = true;
        // The check is per UTF-16 unit over U+30A0–U+30FF, which includes the long-vowel mark "ー"
        // and the middle dot. Half-width katakana fail, and an empty string returns true because
        // the loop never runs.
        for (char c : text.toCharArray()) {
            if (c < '\u30A0' || c > '\u30FF') {
                isAllKatakana = false;
                break;
            }
        }
        return isAllKatakana;
    }

    /**
     * サーバーから降りてきたデータに対して正規表現変換処理をかける
     * @return 正規表現変換処理後テキスト
     */
    public static SpannableStringBuilder tagTextChange(String modificationText) {
        //タグを除去し、String化
        String htmlTagRemoveText = modificationText.replaceAll("<[^>]+>", "");
        //SpannableStringBuilderに変換
        SpannableStringBuilder ssb = new SpannableStringBuilder(htmlTagRemoveText);
        //正規表現のパターンを作成
        Pattern htmlTagPattern = Pattern.compile("<[^>]+>");
        // The displayed text is the input with every tag removed. Each supported tag type is then
        // matched separately on the original text, and its span is placed on the first place in
        // the stripped text where the tag's inner text appears.
        Matcher tagMatcher = htmlTagPattern.matcher(modificationText);
        // Text with no tag at all skips all matching and comes back as plain text.
        if (tagMatcher.find()) {
            Pattern underlinePattern = Pattern.compile("<underline>(.*?)</underline>", Pattern.DOTALL);
            Pattern boldPattern = Pattern.compile("<bold>(.*?)</bold>", Pattern.DOTALL);
            Pattern redFontPattern = Pattern.compile("<color=\"#([0-9a-fA-F]{6})\">(.*?)</color>", Pattern.DOTALL);
            Pattern centerPattern = Pattern.compile("<center>(.*?)</center>", Pattern.DOTALL);
            Matcher underlineMatcher = underlinePattern.matcher(modificationText);
            Matcher boldMatcher = boldPattern.matcher(modificationText);
            Matcher redFontMatcher = redFontPattern.matcher(modificationText);
            Matcher centerMatcher = centerPattern.matcher(modificationText);
            String matcherStr = "";
            if (underlineMatcher.find()) {
                do {
                    matcherStr = underlineMatcher.group();
                    Matcher matcher0 = htmlTagPattern.matcher(matcherStr);
                    if (matcher0.find()) {
                        matcherStr = matcher0.replaceAll("");
                    }
                    // Nested tags are removed from the matched fragment first. Pattern.quote
                    // treats the remaining text literally, so symbols in it do not act as regex
                    // syntax.
                    Pattern p2 = Pattern.compile(Pattern.quote(matcherStr));
                    Matcher matcher1 = p2.matcher(htmlTagRemoveText);
                    if (matcher1.find()) {
                        // indexOf finds the first occurrence only. Two underlined copies of the
                        // same word both style the first copy, and a plain earlier copy is styled
                        // instead of the tagged one.
                        int start = htmlTagRemoveText.indexOf(matcherStr);
                        int end = start + matcherStr.length();
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        ssb.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } while (underlineMatcher.find());
            }
            if (boldMatcher.find()) {
                do {
                    matcherStr = boldMatcher.group();
                    Matcher matcher0 = htmlTagPattern.matcher(matcherStr);
                    if (matcher0.find()) {
                        matcherStr = matcher0.replaceAll("");
                    }
                    Pattern p2 = Pattern.compile(Pattern.quote(matcherStr));
                    Matcher matcher1 = p2.matcher(htmlTagRemoveText);
                    if (matcher1.find()) {
                        int start = htmlTagRemoveText.indexOf(matcherStr);
                        int end = start + matcherStr.length();
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        ssb.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } while (boldMatcher.find());
            }
            if (redFontMatcher.find()) {
                do {
                    //group(1)は6桁の16進カラーコード、group(2)は対象テキスト
                    String redColor = "";
                    // Group 1 is the six hex digits and group 2 the wrapped text. For example
                    // `<color="#FF0000">Sale</color>` colors "Sale" with
                    // Color.parseColor("#FF0000").
                    matcherStr = redFontMatcher.group(1);
                    redColor = matcherStr;
                    matcherStr = redFontMatcher.group(2);
                    Matcher matcher0 = htmlTagPattern.matcher(matcherStr);
                    if (matcher0.find()) {
                        matcherStr = matcher0.replaceAll("");
                    }
                    Pattern p2 = Pattern.compile(Pattern.quote(matcherStr));
                    Matcher matcher1 = p2.matcher(htmlTagRemoveText);
                    if (matcher1.find()) {
                        int start = htmlTagRemoveText.indexOf(matcherStr);
                        int end = start + matcherStr.length();
                        int redFontColor = Color.parseColor("#" + redColor);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(redFontColor);
                        ssb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } while (redFontMatcher.find());
            }
            if (centerMatcher.find()) {
                do {
                    matcherStr = centerMatcher.group();
                    Matcher matcher0 = htmlTagPattern.matcher(matcherStr);
                    if (matcher0.find()) {
                        matcherStr = matcher0.replaceAll("");
                    }
                    Pattern p2 = Pattern.compile(Pattern.quote(matcherStr));
                    Matcher matcher1 = p2.matcher(htmlTagRemoveText);
                    if (matcher1.find()) {
                        int start = htmlTagRemoveText.indexOf(matcherStr);
                        int end = start + matcherStr.length();
                        // Centering is applied as a paragraph-level AlignmentSpan, so it takes
                        // effect on whole paragraphs when the text is laid out.
                        AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
                        ssb.setSpan(alignmentSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } while (centerMatcher.find());
            }
        }
        return ssb;
    }

    /**
     * お知らせ枠を表示し、タップでWebページへ遷移させる
     */
    public static void showNotification(FrameLayout notificationFrame, TextView notificationTitle, String title, String url) {
        // Makes the frame visible and renders title through tagTextChange, so the supported tags
        // become spans.
        notificationFrame.setVisibility(View.VISIBLE);
        notificationTitle.setText(CommonUtils.tagTextChange(title));
        //webPageにredirect
        notificationFrame.setOnClickListener(v -> CommonUtils.transitionWeb(ManagerBean.getCurrentFragmanager().getFragment(), url, true));
    }

    public static boolean isNeedProxy() {
        // Returns false in every case.
        return false;
    }
}

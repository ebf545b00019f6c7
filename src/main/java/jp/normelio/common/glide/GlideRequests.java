package jp.normelio.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * GlideRequests
 */
public class GlideRequests extends RequestManager {

  /**
   * コンストラクタ
   *
   * @param glride
   * @param lifecycle
   * @param treeNode
   * @param context
   */
  public GlideRequests(
          @NonNull Glide glride,
          @NonNull Lifecycle lifecycle,
          @NonNull RequestManagerTreeNode treeNode,
          @NonNull Context context
  ) {
    // Pass-through to RequestManager; this class only narrows return types and wraps default
    // options.
    super(glride, lifecycle, treeNode, context);
  }

  /**
   * As request.
   *
   * @param <ResourceType> the type parameter
   * @param resourceClass  the resource class
   * @return the request
   */
  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
          @NonNull Class<ResourceType> resourceClass) {
    // Every asX and load override below casts the parent's result to GlideRequest. Those casts
    // hold only while this factory returns a GlideRequest, because RequestManager builds those
    // requests through as().
    return new GlideRequest<>(this.glide, this, resourceClass, this.context);
  }

  /**
   * The parent returns this manager, so the cast keeps chained calls typed as GlideRequests.
   */
  @NonNull
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
          @NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  /**
   * Same narrowing as above. This replaces the defaults rather than merging into them.
   */
  @NonNull
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
          @NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  /**
   * Narrowed so listener registration can be chained without losing the subclass type.
   */
  @NonNull
  @Override
  public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  /**
   * 拡張した As bitmap メソッド
   *
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    // The cast depends on the parent routing asBitmap through the as() override above.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  /**
   * 拡張した As gif メソッド
   *
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  /**
   * 拡張した As drawable メソッド
   *
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  /**
   * 拡張した load bitmap メソッド
   *
   * @param bitmap
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  /**
   * 拡張した load drawable メソッド
   *
   * @param drawable
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  /**
   * 拡張した load string メソッド
   *
   * @param string
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  /**
   * 拡張した load uri メソッド
   *
   * @param uri
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  /**
   * 拡張した load file メソッド
   *
   * @param file
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(Integer resourceId) {
    // Takes a boxed Integer, so this overload and not load(Object) receives resource ids.
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  /**
   * Kept because the parent still declares it. It returns the same GlideRequest type as the other
   * load overloads.
   */
  @NonNull
  @CheckResult
  @Override
  @Deprecated
  public GlideRequest<Drawable> load(URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  /**
   * 拡張した load byte[] メソッド
   *
   * @param bytes
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(byte[] bytes) {
    return (GlideRequest<Drawable>) super.load(bytes);
  }

  /**
   * 拡張した load Object メソッド
   *
   * @param model
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(Object model) {
    // Catch-all for models that no typed overload matches. The result is still a Drawable request.
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * 拡張した downloadOnly メソッド
   *
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  /**
   * 拡張した download メソッド
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    // A null model is accepted here.
    return (GlideRequest<File>) super.download(model);
  }

  /**
   * 拡張した As File メソッド
   *
   * @return
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  /**
   * Keeps the stored defaults typed as GlideOptions, so later merges see the generated options
   * class.
   */
  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    if (toSet instanceof GlideOptions) {
      // A GlideOptions instance is stored as is, without being wrapped a second time.
      super.setRequestOptions(toSet);
    } else {
      // Copies the plain options onto a fresh GlideOptions, so the caller's object is never stored
      // directly.
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}

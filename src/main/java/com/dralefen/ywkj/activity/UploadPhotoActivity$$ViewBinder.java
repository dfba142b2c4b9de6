/*
 * Binds the upload screen's views to the activity's fields by resource id, and sends clicks on the
 * photo area and the submit button to the activity's onViewClicked. bind needs the content view to
 * be set already, because each lookup needs its view to exist. unbind clears the same eight
 * fields, so the activity stops holding the views.
 */
package com.dralefen.ywkj.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralefen.R;

public class UploadPhotoActivity$$ViewBinder<T extends com.dralefen.ywkj.activity.UploadPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error naming the quoted field if the id is not in the
    // layout. A layout change that drops one of these ids therefore breaks binding when the screen
    // opens.
    view = finder.findRequiredView(source, R.id.imageView_idPhoto_face, "field 'imageViewIdPhotoFace'");
    target.imageViewIdPhotoFace = finder.castView(view, R.id.imageView_idPhoto_face, "field 'imageViewIdPhotoFace'");
    view = finder.findRequiredView(source, R.id.icon_idPhoto_face_add, "field 'iconIdPhotoFaceAdd'");
    target.iconIdPhotoFaceAdd = finder.castView(view, R.id.icon_idPhoto_face_add, "field 'iconIdPhotoFaceAdd'");
    view = finder.findRequiredView(source, R.id.relativeLayout_idPhoto_face, "field 'relativeLayoutIdPhotoFace' and method 'onViewClicked'");
    target.relativeLayoutIdPhotoFace = finder.castView(view, R.id.relativeLayout_idPhoto_face, "field 'relativeLayoutIdPhotoFace'");
    // The debouncing listener drops rapid repeat taps. One handler serves both clickable views and
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_to_cer, "field 'buttonToCer' and method 'onViewClicked'");
    target.buttonToCer = finder.castView(view, R.id.button_to_cer, "field 'buttonToCer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_Title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_Title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.base_backLayout, "field 'baseBackLayout'");
    target.baseBackLayout = finder.castView(view, R.id.base_backLayout, "field 'baseBackLayout'");
    view = finder.findRequiredView(source, R.id.frameLayout_idPhoto_face, "field 'frameLayoutIdPhotoFace'");
    target.frameLayoutIdPhotoFace = finder.castView(view, R.id.frameLayout_idPhoto_face, "field 'frameLayoutIdPhotoFace'");
    view = finder.findRequiredView(source, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
    target.frameLayoutAnim = finder.castView(view, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
  }

  @Override
  public void unbind(T target) {
    // This list of fields mirrors bind one to one, so any field added to bind needs a matching
    // null here.
    target.imageViewIdPhotoFace = null;
    target.iconIdPhotoFaceAdd = null;
    target.relativeLayoutIdPhotoFace = null;
    target.buttonToCer = null;
    target.textViewTitle = null;
    target.baseBackLayout = null;
    target.frameLayoutIdPhotoFace = null;
    target.frameLayoutAnim = null;
  }
}

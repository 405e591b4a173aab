/*
 * Holds typed references to every widget of the activity_main layout, which carries both a login
 * form and a registration form under one LinearLayout root. bind checks 29 child ids in order and
 * passes them with the root to the private constructor, which copies them into final fields;
 * inflate only creates the tree first. Because both forms live in the same tree, every id of both
 * must be present, whatever visibility the screen later gives them. Otherwise bind throws
 * NullPointerException naming the first absent id.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot and cast from the view handed to bind. A root of any class other than
   * LinearLayout makes bind fail with ClassCastException, but only after all lookups have
   * succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, assigned exactly once in the constructor. It is non-null for the
   * life of the binding, so callers need no null checks before attaching listeners or reading
   * text.
   */
  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final CheckBox checkProtacal;

  @NonNull
  public final EditText editTextConfirmPassword;

  @NonNull
  public final EditText editTextContactPhone;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextLoginName;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final EditText editTextPassword;

  /**
   * Typed as TextView. Because Button and CheckBox extend TextView, the lookup succeeds whether
   * the layout declares a plain TextView or a Button under this id.
   */
  @NonNull
  public final TextView forgetPasswordButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button intent01BackToLogin;

  @NonNull
  public final EditText intent01LoginPassword;

  @NonNull
  public final Button intent01LoginSubmit;

  @NonNull
  public final TextView intent01TextViewNotice;

  @NonNull
  public final EditText intent01UserLoginName;

  @NonNull
  public final LinearLayout layoutConfirmPassword;

  @NonNull
  public final LinearLayout layoutContactPhone;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutLoginName;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutPassword;

  /**
   * loginLayout and registerLayout are separate containers in one tree, so a single binding
   * instance reaches both forms at once. Nothing in this class switches between them; callers do
   * that through these references.
   */
  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final ImageView logoIntent01;

  @NonNull
  public final LinearLayout registerLayout;

  @NonNull
  public final TextView showTextDescribe;

  @NonNull
  public final TextView tipsTextView;

  @NonNull
  public final TextView userPersonalProtocol;

  @NonNull
  public final TextView userProtocol;

  @NonNull
  public final Button userRegister;

  /**
   * Thirty parameters, including six consecutive EditTexts, filled positionally by bind.
   * Reordering either the parameters or the call arguments still compiles but wires the wrong
   * widget to a field, so the two must change together.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button buttonRegister,
      @NonNull CheckBox checkProtacal, @NonNull EditText editTextConfirmPassword,
      @NonNull EditText editTextContactPhone, @NonNull EditText editTextEmail,
      @NonNull EditText editTextLoginName, @NonNull EditText editTextName,
      @NonNull EditText editTextPassword, @NonNull TextView forgetPasswordButton,
      @NonNull ImageView iconImage, @NonNull Button intent01BackToLogin,
      @NonNull EditText intent01LoginPassword, @NonNull Button intent01LoginSubmit,
      @NonNull TextView intent01TextViewNotice, @NonNull EditText intent01UserLoginName,
      @NonNull LinearLayout layoutConfirmPassword, @NonNull LinearLayout layoutContactPhone,
      @NonNull LinearLayout layoutEmail, @NonNull LinearLayout layoutLoginName,
      @NonNull LinearLayout layoutName, @NonNull LinearLayout layoutPassword,
      @NonNull LinearLayout loginLayout, @NonNull ImageView logoIntent01,
      @NonNull LinearLayout registerLayout, @NonNull TextView showTextDescribe,
      @NonNull TextView tipsTextView, @NonNull TextView userPersonalProtocol,
      @NonNull TextView userProtocol, @NonNull Button userRegister) {
    this.rootView = rootView;
    this.buttonRegister = buttonRegister;
    this.checkProtacal = checkProtacal;
    this.editTextConfirmPassword = editTextConfirmPassword;
    this.editTextContactPhone = editTextContactPhone;
    this.editTextEmail = editTextEmail;
    this.editTextLoginName = editTextLoginName;
    this.editTextName = editTextName;
    this.editTextPassword = editTextPassword;
    this.forgetPasswordButton = forgetPasswordButton;
    this.iconImage = iconImage;
    this.intent01BackToLogin = intent01BackToLogin;
    this.intent01LoginPassword = intent01LoginPassword;
    this.intent01LoginSubmit = intent01LoginSubmit;
    this.intent01TextViewNotice = intent01TextViewNotice;
    this.intent01UserLoginName = intent01UserLoginName;
    this.layoutConfirmPassword = layoutConfirmPassword;
    this.layoutContactPhone = layoutContactPhone;
    this.layoutEmail = layoutEmail;
    this.layoutLoginName = layoutLoginName;
    this.layoutName = layoutName;
    this.layoutPassword = layoutPassword;
    this.loginLayout = loginLayout;
    this.logoIntent01 = logoIntent01;
    this.registerLayout = registerLayout;
    this.showTextDescribe = showTextDescribe;
    this.tipsTextView = tipsTextView;
    this.userPersonalProtocol = userPersonalProtocol;
    this.userProtocol = userProtocol;
    this.userRegister = userRegister;
  }

  /**
   * Returns the same root passed to bind, typed as LinearLayout so callers need no cast before
   * using it as content or adding it to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The root then gets no layout params from a parent
    // and stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attachment waits for the next step
    // so bind always receives the layout's own root; inflating with attach set to true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null, so callers
      // asking to attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a search returns null and control breaks
    // out of this block, id names exactly that view. Lookups run in the same order as the fields
    // and stop at the first miss. For example, if tipsTextView and userRegister were both missing,
    // the message would name only tipsTextView, and userRegister would never be searched.
    missingId: {
      id = R.id.buttonRegister;
      Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      // Resource ids keep their underscores while field names drop them and capitalise the
      // following letter. For example, check_protacal becomes checkProtacal and
      // intent_01_backToLogin becomes intent01BackToLogin.
      id = R.id.check_protacal;
      CheckBox checkProtacal = ViewBindings.findChildViewById(rootView, id);
      if (checkProtacal == null) {
        break missingId;
      }

      id = R.id.editTextConfirmPassword;
      EditText editTextConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.editTextContactPhone;
      EditText editTextContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextContactPhone == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextLoginName;
      EditText editTextLoginName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLoginName == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      // A view of an unrelated class registered under this id throws ClassCastException at this
      // assignment rather than reaching the missing-id exception below.
      id = R.id.forget_password_button;
      TextView forgetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordButton == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.intent_01_backToLogin;
      Button intent01BackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (intent01BackToLogin == null) {
        break missingId;
      }

      id = R.id.intent_01_login_password;
      EditText intent01LoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (intent01LoginPassword == null) {
        break missingId;
      }

      id = R.id.intent_01_login_submit;
      Button intent01LoginSubmit = ViewBindings.findChildViewById(rootView, id);
      if (intent01LoginSubmit == null) {
        break missingId;
      }

      id = R.id.intent_01_textView_notice;
      TextView intent01TextViewNotice = ViewBindings.findChildViewById(rootView, id);
      if (intent01TextViewNotice == null) {
        break missingId;
      }

      id = R.id.intent_01_userLoginName;
      EditText intent01UserLoginName = ViewBindings.findChildViewById(rootView, id);
      if (intent01UserLoginName == null) {
        break missingId;
      }

      id = R.id.layoutConfirmPassword;
      LinearLayout layoutConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmPassword == null) {
        break missingId;
      }

      id = R.id.layoutContactPhone;
      LinearLayout layoutContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactPhone == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layoutLoginName;
      LinearLayout layoutLoginName = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginName == null) {
        break missingId;
      }

      id = R.id.layoutName;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layoutPassword;
      LinearLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.logo_intent_01;
      ImageView logoIntent01 = ViewBindings.findChildViewById(rootView, id);
      if (logoIntent01 == null) {
        break missingId;
      }

      // Checked after loginLayout, so when both containers are missing the error reports only
      // login_layout.
      id = R.id.register_layout;
      LinearLayout registerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerLayout == null) {
        break missingId;
      }

      id = R.id.show_text_describe;
      TextView showTextDescribe = ViewBindings.findChildViewById(rootView, id);
      if (showTextDescribe == null) {
        break missingId;
      }

      id = R.id.tipsTextView;
      TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView == null) {
        break missingId;
      }

      id = R.id.user_personal_Protocol;
      TextView userPersonalProtocol = ViewBindings.findChildViewById(rootView, id);
      if (userPersonalProtocol == null) {
        break missingId;
      }

      id = R.id.user_Protocol;
      TextView userProtocol = ViewBindings.findChildViewById(rootView, id);
      if (userProtocol == null) {
        break missingId;
      }

      id = R.id.user_register;
      Button userRegister = ViewBindings.findChildViewById(rootView, id);
      if (userRegister == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null, so the constructor never receives a
      // null argument.
      return new ActivityMainBinding((LinearLayout) rootView, buttonRegister, checkProtacal,
          editTextConfirmPassword, editTextContactPhone, editTextEmail, editTextLoginName,
          editTextName, editTextPassword, forgetPasswordButton, iconImage, intent01BackToLogin,
          intent01LoginPassword, intent01LoginSubmit, intent01TextViewNotice, intent01UserLoginName,
          layoutConfirmPassword, layoutContactPhone, layoutEmail, layoutLoginName, layoutName,
          layoutPassword, loginLayout, logoIntent01, registerLayout, showTextDescribe, tipsTextView,
          userPersonalProtocol, userProtocol, userRegister);
    }
    // getResourceName turns the stored int back into a package:type/entry string, for example one
    // ending in id/user_register when that view is the one missing. It throws
    // Resources.NotFoundException instead if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

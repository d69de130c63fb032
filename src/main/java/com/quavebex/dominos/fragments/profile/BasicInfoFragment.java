/*
 * Profile screen for editing the customer's name, surname and phone, with an optional password
 * change and the profile consents, plus language switching and logout. Customer details come from
 * the DominosData cache or, when nothing is cached, from the server, which then fills the cache.
 * Consents are requested every time the view is created, and saving needs their adapter to be
 * loaded. Save validates all fields, shows per-field errors, and builds a CustomerUpdate kept in a
 * field so handleActionCode can resend it. Picking a different language changes the locale and
 * restarts the app flow at the delivery method screen.
 */
package com.quavebex.dominos.fragments.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavebex.dominos.Henson;
import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.ConsentAdapter;
import com.quavebex.dominos.custom.DominosFragment;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.consent.ConsentResponse;
import com.quavebex.dominos.retrofit.objects.profile.Customer;
import com.quavebex.dominos.retrofit.objects.profile.CustomerUpdate;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

/**
 * Fragment that shows the basic information of the customer.
 */
public class BasicInfoFragment extends DominosFragment {

  /**
   * Constants
   */
  private static final String TAG = "BasicInfoFragment";

  /**
   * Variables
   */
  private CustomerUpdate customerUpdate;

  /**
   * These bound views are assigned when bind(view) runs in onCreateView and must not be used
   * before it.
   */
  @BindView(R.id.nameTextInputEditText)
  TextInputEditText nameEditText;

  @BindView(R.id.surnameTextInputEditText)
  TextInputEditText surnameEditText;

  @BindView(R.id.telephoneTextInputEditText)
  TextInputEditText telephoneEditText;

  @BindView(R.id.currentPasswordTextInputEditText)
  TextInputEditText currentPasswordEditText;

  @BindView(R.id.passwordTextInputEditText)
  TextInputEditText passwordEditText;

  @BindView(R.id.repeatPasswordInputEditText)
  TextInputEditText repeatPasswordEditText;

  @BindView(R.id.nameTextInputLayout)
  TextInputLayout nameInputLayout;

  @BindView(R.id.surnameTextInputLayout)
  TextInputLayout surnameInputLayout;

  @BindView(R.id.telephoneTextInputLayout)
  TextInputLayout telephoneInputLayout;

  @BindView(R.id.currentPasswordTextInputLayout)
  TextInputLayout currentPasswordInputLayout;

  @BindView(R.id.passwordTextInputLayout)
  TextInputLayout passwordInputLayout;

  @BindView(R.id.repeatPasswordTextInputLayout)
  TextInputLayout repeatPasswordInputLayout;

  @BindView(R.id.englishFlagImageButton)
  ImageButton englishFlagImageButton;

  @BindView(R.id.nativeFlagImageButton)
  ImageButton nativeFlagImageButton;

  @BindView(R.id.layoutPasswords)
  LinearLayout layoutPasswords;

  @BindView(R.id.linearLayoutLanguages)
  LinearLayout linearLayoutLanguages;

  @BindView(R.id.consentCardView)
  CardView consentCardView;

  @BindView(R.id.consentRecyclerView)
  RecyclerView consentRecyclerView;

  @BindView(R.id.titleTextViewSocial)
  TextView titleTextViewSocial;

  /**
   * Stays null until getConsents succeeds; onSaveButtonClick sends nothing while it is null.
   */
  private ConsentAdapter consentAdapter;

  /**
   * Instantiates a new Basic Info fragment.
   *
   * @return the basic Info fragment
   */
  public static BasicInfoFragment newInstance() {
    return new BasicInfoFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup)inflater.inflate(R.layout.fragment_basic_info, container, false);
    bind(view);

    SharedPreferencesStorage.getInstance(getContext())
        .get(SharedPreferenceKey.LAST_LOGIN, "");

    //setup static data
    Customer customer = DominosData.getInstance().getCustomer();
    if (customer == null) {
      getCustomerInformation();
    } else {
      Log.from(TAG).info("Cache Hit");
      nameEditText.setText(customer.getFirstName());
      surnameEditText.setText(customer.getLastName());
      telephoneEditText.setText(customer.getContactPhone());
    }

    // These two views have no bound fields, so they are looked up directly and hidden.
    TextView titleTextView4 = ButterKnife.findById(view, R.id.titleTextView4);
    ImageView chatImageView = ButterKnife.findById(view, R.id.chatImageView);
    titleTextView4.setVisibility(View.GONE);
    chatImageView.setVisibility(View.GONE);

    linearLayoutLanguages.setVisibility(View.VISIBLE);

    // Any language other than "bg" marks the English flag as selected.
    if (DominosData.getInstance().getLanguage().equals("bg")) {
      nativeFlagImageButton.setImageResource(R.drawable.native_flag_selected);
    } else {
      englishFlagImageButton.setImageResource(R.drawable.eng_flag_selected);
    }

    // The flag images are swapped before flagClick runs, and flagClick restarts the screen only
    // when the language actually changes.
    nativeFlagImageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.from(TAG).info("Native Flag Click");
        nativeFlagImageButton.setImageResource(R.drawable.native_flag_selected);
        englishFlagImageButton.setImageResource(R.drawable.eng_flag_button);
        flagClick("bg");
      }
    });

    englishFlagImageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.from(TAG).info("English Flag Click");
        nativeFlagImageButton.setImageResource(R.drawable.native_flag_button);
        englishFlagImageButton.setImageResource(R.drawable.eng_flag_selected);
        flagClick("en");
      }
    });

    consentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    consentRecyclerView.setNestedScrollingEnabled(false);
    getConsents();

    return view;
  }

  /**
   * Returns at once when the chosen language is already active. Otherwise it applies the locale
   * and stores the language in DominosData, the shared preferences and the REST client's token. It
   * then starts the delivery method activity with NEW_TASK and CLEAR_TASK, which replaces the
   * existing task, and finishes the host with RESULT_OK.
   */
  private void flagClick(String languageSelected) {
    Log.from(TAG).info("Language: " + languageSelected);
    if (!DominosData.getInstance().getLanguage().equals(languageSelected)) {
      Utilities.setLocale(getActivity(), languageSelected);
      DominosData.getInstance().setLanguage(languageSelected);
      SharedPreferencesStorage.getInstance(getActivity()).set(
          SharedPreferenceKey.LANGUAGE_PREFERENCES, languageSelected);
      DominosRestClient.setLanguage(Utilities.getLanguageToken(languageSelected));
      Intent intent = Henson.with(getActivity())
          .gotoDeliveryMethodActivity()
          .userHasNoAddress(SharedPreferencesStorage.getInstance(getActivity())
              .get(SharedPreferenceKey.RESPONSEACTION_ADD_ADDRESS, false))
          .build();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
          Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    }
  }

  /**
   * Fills the three fields and caches the customer, so later views of this screen take the
   * cache-hit branch.
   */
  private void getCustomerInformation() {
    DominosRestClient.with(this).getCustomerProfile()
        .enqueue(new DominosCallback<Customer, DominosFragment>(this, ActionCode.GET_DETAILS) {
          @Override
          public void handleSuccessResponse(Customer response) {
            nameEditText.setText(response.getFirstName());
            surnameEditText.setText(response.getLastName());
            telephoneEditText.setText(response.getContactPhone());
            DominosData.getInstance().setCustomer(response);
          }
        });
  }

  /**
   * Requests the consents for the "profile" context; on success it builds the adapter that save
   * depends on.
   */
  private void getConsents() {
    DominosRestClient.with(this).getConsents("profile")
        .enqueue(new DominosCallback<ConsentResponse, DominosFragment>(this, ActionCode.GDPR) {
          @Override
          public void handleSuccessResponse(ConsentResponse response) {
            consentAdapter = new ConsentAdapter(response.getOptions(), response.getTitle());
            consentRecyclerView.setAdapter(consentAdapter);
          }
        });
  }

  /**
   * Method handling the click event on the logout button to take the user to the start view.
   */
  @OnClick(R.id.logoutButton)
  public void onLogoutClick() {
    // NEW_TASK with CLEAR_TASK removes the current activities, so back navigation cannot return to
    // the profile; the user is logged out before the landing screen starts.
    Intent intent = Henson.with(getContext())
        .gotoLandingActivity()
        .build();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_CLEAR_TOP |
        Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("session_expired", false);
    Utilities.logoutUser(getContext());
    startActivity(intent);
  }

  /**
   * Method handling the click event on the save button
   * to save any changed that has been made to the basic customer information.
   */
  @OnClick(R.id.saveButton)
  public void onSaveButtonClick() {
    String name = nameEditText.getText().toString();
    String surname = surnameEditText.getText().toString();
    String telephone = telephoneEditText.getText().toString();
    String currentPass = currentPasswordEditText.getText().toString();
    String newPass = passwordEditText.getText().toString();
    String confirmPass = repeatPasswordEditText.getText().toString();

    // Accepts only ASCII digits: "12345" passes, while "+12345" or "123 45" fails.
    boolean isValidPhone = !telephone.isEmpty() && telephone.matches("^[0-9]+$");

    // Typing in any one of the three password fields counts as a change request, which then
    // requires all three and a matching confirmation.
    boolean passwordChange = !currentPass.isEmpty() || !newPass.isEmpty() || !confirmPass.isEmpty();
    boolean isValid = !name.isEmpty() && !surname.isEmpty() && !telephone.isEmpty() && isValidPhone;

    if (passwordChange) {
      isValid = isValid &&
          !newPass.isEmpty() &&
          !confirmPass.isEmpty() &&
          !currentPass.isEmpty() &&
          newPass.equals(confirmPass);
    }

    // Each field's error is set or cleared on its own, so every problem shows at once, even though
    // isValid was already decided above.
    if (name.isEmpty()) {
      nameInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
    } else {
      nameInputLayout.setError(null);
    }

    if (surname.isEmpty()) {
      surnameInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
    } else {
      surnameInputLayout.setError(null);
    }

    if (telephone.isEmpty()) {
      telephoneInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
    } else if (!isValidPhone) {
      telephoneInputLayout
          .setError(getResources().getString(R.string.this_field_must_contain_only_number));
    } else {
      telephoneInputLayout.setError(null);
    }

    // When no change is requested, the password errors are left as they were rather than cleared.
    if (passwordChange) {
      if (newPass.isEmpty()) {
        passwordInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
      } else {
        passwordInputLayout.setError(null);
      }

      if (currentPass.isEmpty()) {
        currentPasswordInputLayout
            .setError(getResources().getString(R.string.this_field_cannot_be_empty));
      } else {
        currentPasswordInputLayout.setError(null);
      }

      if (confirmPass.isEmpty()) {
        repeatPasswordInputLayout
            .setError(getResources().getString(R.string.this_field_cannot_be_empty));
      } else {
        repeatPasswordInputLayout.setError(null);
      }
    }

    // Runs after the empty-field checks, so a mismatch error replaces the null errors just set on
    // both fields.
    if ((newPass.length() != 0) && (confirmPass.length() != 0)) {
      if (!newPass.equals(confirmPass)) {
        passwordInputLayout
            .setError(getResources().getString(R.string.passwords_are_not_the_same));
        repeatPasswordInputLayout
            .setError(getResources().getString(R.string.passwords_are_not_the_same));
      } else {
        passwordInputLayout.setError(null);
        repeatPasswordInputLayout.setError(null);
      }
    }

    // The new password fills both password arguments; when a change is requested, isValid has
    // already required it to equal the confirmation.
    if (isValid && consentAdapter != null) {
      customerUpdate = new CustomerUpdate(name, surname, telephone,
          currentPass, newPass, newPass, consentAdapter.getTickedByCheckbox());

      // If a required consent is unticked, the consent adapter's confirmation message is shown
      // first: "yes" sends the update anyway and "no" only closes the dialog.
      if (consentAdapter.checkRequiredAreChecked()) {
        updateCustomerDetails(customerUpdate);
      } else {
        showMessageDialog(consentAdapter.confirmationMessage(), R.string.yes,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                updateCustomerDetails(customerUpdate);
              }
            },R.string.no, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
              }
            });
      }
    }
  }

  /**
   * Maps each ActionCode this fragment passes to its DominosCallbacks back to the request that
   * uses it; UPDATE_DETAILS resends the last CustomerUpdate built by save.
   */
  @Override
  public void handleActionCode(ActionCode actionCode) {
    if (actionCode == ActionCode.GET_DETAILS) {
      getCustomerInformation();
    } else if (actionCode == ActionCode.UPDATE_DETAILS) {
      updateCustomerDetails(customerUpdate);
    } else if (actionCode == ActionCode.GDPR) {
      getConsents();
    }
  }

  @Override
  public View getAView() {
    return nameInputLayout;
  }

  @Override
  public String getName() {
    return TAG;
  }

  /**
   * The parameter shadows the field of the same name. On success, the cached customer is updated
   * from it, so a reopened screen shows the saved values without a request.
   */
  private void updateCustomerDetails(final CustomerUpdate customerUpdate) {
    DominosRestClient.with(this).updateCustomerProfile(customerUpdate)
        .enqueue(
            new DominosCallback<BaseResponse, DominosFragment>(this, ActionCode.UPDATE_DETAILS) {
              @Override
              public void handleSuccessResponse(BaseResponse response) {
                showMessageDialog(R.string.update_customer_successful);
                DominosData.getInstance().updateCustomerDetails(customerUpdate);
              }
            });
  }
}

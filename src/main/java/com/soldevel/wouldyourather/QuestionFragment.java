/*
 * Shows one question of a category as two tappable answers; picking one marks it chosen, reveals a
 * split bar with the stored percentages and unlocks Next. The category comes from setCategory or,
 * when the fragment is built without it, from the index setCategory saved in Preferences, while
 * the question index comes from QuestionPicker's per-category count. Once an answer is picked,
 * Next saves the advanced count and replaces this fragment with a fresh one that reads it back, so
 * progress passes through QuestionPicker rather than fields. After the last question a dialog
 * offers replay or going back, and Next may also open a rate screen or an interstitial depending
 * on RemoteConfig values and counters.
 */
package com.soldevel.wouldyourather;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ht.commons.rate.RateGuideActivity;

import vendor.commons.core.AdManager;
import vendor.commons.core.BaseApplication;
import vendor.commons.core.AppUtils;
import app.common.util.Preferences;
import vendor.commons.core.RemoteConfig;

public class QuestionFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    TextView answerOneView;
    TextView answerTwoView;

    ImageView nextButton;
    ImageView backButton;
    ImageView shareButton;
    LinearLayout answerBar;
    RelativeLayout redAnswerLayout;
    RelativeLayout blueAnswerLayout;
    TextView redAnswerTextView;
    TextView blueAnswerTextView;
    ImageView orImageView;
    ImageView shadowChoseImageView;
    ImageView choseImageView;
    ImageView answerBarBg;
    Question question;
    Category category;
    /**
     * Set only by showChoice; until it is true, Next shows a make-choice dialog instead of
     * advancing. Each new fragment starts with it false.
     */
    boolean answered = false;
    /**
     * Read from QuestionPicker in onCreateView; Next stores questionIndex + 1 there before
     * building the following fragment.
     */
    int questionIndex = 0;
    /**
     * Last size seen for redAnswerLayout. The layout listener only acts when the size differs from
     * these, so the relayout caused by its own weight and margin changes settles once the size
     * stops changing.
     */
    int redLayoutWidth = 0;
    int redLayoutHeight = 0;
    /**
     * Kept so onDestroyView can remove this exact listener instance.
     */
    ViewTreeObserver.OnGlobalLayoutListener answerBarLayoutListener;

    public QuestionFragment() {
        // Required empty public constructor
    }

    /**
     * Locks the answer by removing click and touch listeners from both options, so only one choice
     * counts. It then reveals the percentage bar, hides the or image and moves the marker so its
     * bottom-right corner meets the chosen answer's bottom-right corner. Any id other than R.id.a1
     * or R.id.a2 reveals the bar without moving the marker.
     */
    public void showChoice(int id) {

        answered = true;

        answerOneView.setOnClickListener(null);
        answerTwoView.setOnClickListener(null);

        answerOneView.setOnTouchListener(null);
        answerTwoView.setOnTouchListener(null);

        RelativeLayout.LayoutParams lp;
        choseImageView.setVisibility(View.VISIBLE);
        answerBarBg.setVisibility(View.VISIBLE);
        answerBar.setVisibility(View.VISIBLE);
        redAnswerTextView.setVisibility(View.VISIBLE);
        blueAnswerTextView.setVisibility(View.VISIBLE);
        orImageView.setVisibility(View.INVISIBLE);

        switch (id) {
            case R.id.a1:
                lp = (RelativeLayout.LayoutParams) choseImageView.getLayoutParams();
                // For example, an answer with top 200 and height 300 and a marker 80 high gives a
                // topMargin of 200 + 300 - 80 = 420.
                lp.topMargin = answerOneView.getTop() + answerOneView.getHeight() - choseImageView.getHeight();
                lp.leftMargin = answerOneView.getLeft() + answerOneView.getWidth() - choseImageView.getWidth();
                choseImageView.setLayoutParams(lp);
                break;
            case R.id.a2:
                lp = (RelativeLayout.LayoutParams) choseImageView.getLayoutParams();
                lp.topMargin = answerTwoView.getTop() + answerTwoView.getHeight() - choseImageView.getHeight();
                lp.leftMargin = answerTwoView.getLeft() + answerTwoView.getWidth() - choseImageView.getWidth();
                choseImageView.setLayoutParams(lp);
                break;
        }
    }

    /**
     * Saves the category's position in QuestionRepository's list under category_index_c so
     * onCreateView can recover it when the fragment is built without this call. A category not in
     * the list gives -1 from indexOf and nothing is saved.
     */
    public void setCategory(Category category) {
        this.category = category;
        int index = QuestionRepository.getCategories().indexOf(category);
        if (index >= 0 && index < QuestionRepository.getCategories().size()) {
            Preferences.getInstance().putInt("category_index_c", index);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnQuestionListener) {
            OnQuestionListener listener = (OnQuestionListener) context;
        }

    }

    @Override
    public void onClick(View v) {

        // Dispatches on the view id: the two answers, share, next and back.
        switch (v.getId()) {
            case R.id.a1:
                showChoice(R.id.a1);
                AppUtils.logEvent("Choice_Button_Clicked", "button","a1");


                break;

            case R.id.a2:
                showChoice(R.id.a2);
                AppUtils.logEvent("Choice_Button_Clicked", "button","a2");

                break;

            case R.id.share:
                AppUtils.logEvent("Share_Button_Clicked");
                // The shared text joins the question prefix, both options and a store link for
                // this package. Reading the options may decrypt them on first access.
                AppUtils.share(getActivity(), getString(R.string.question) + " " + question.getOptionA() + " or " + question.getOptionB() + "? " + "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                break;

            case R.id.next:

                if (answered) {

                    // Another question exists while the next index is below the count. With 10
                    // questions, index 8 moves on to 9, while index 9 counts as finishing the
                    // category.
                    if (questionIndex + 1 < category.getQuestionCount()) {
                        AppUtils.incrementActionCount();
                        // The count must be saved before the new fragment is built, because that
                        // fragment takes its question index from QuestionPicker in onCreateView
                        // rather than from this fragment.
                        QuestionPicker.setCategoryCount(category.getTitle(), questionIndex + 1);

                        QuestionFragment fragment = new QuestionFragment();
                        fragment.setCategory(category);
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(
                                R.animator.slide_right_in,
                                R.animator.slide_left_out,
                                R.animator.slide_left_in,
                                R.animator.slide_right_out);
                        transaction.replace(R.id.mainLayout, fragment);
                        // The back stack entry lets a back press return to the previous question
                        // view. commitAllowingStateLoss lets the commit go ahead even after the
                        // activity has saved its state.
                        transaction.addToBackStack("Question");
                        transaction.commitAllowingStateLoss();
                        QuestionPicker.incrementAnsweredCount();

                        // Compared for equality, so the rate screen opens only on the press where
                        // the answered count equals RateQuestionCount exactly, and later presses
                        // skip it.
                        if(QuestionPicker.getAnsweredCount() == RemoteConfig.getInstance().getInt(-1,"Data","RateQuestionCount"))
                        {
                            Intent intent = new Intent(getActivity(), RateGuideActivity.class);
                            intent.putExtra("EXTRA_EMAIL", "support@studio.example");
                            intent.putExtra("EXTRA_BODY", "Feedback to Sample Games");
                            intent.putExtra("EXTRA_SUBJECT", getString(R.string.app_name));

                            startActivity(intent);

                            AppUtils.logEvent("Rate_Alert_Shown_On_Question_Answered");
                        }
                        else if (!AppUtils.isPremium() && AdManager.getInstance().checkProbability("InterstitialShowProbability") &&
                                AppUtils.getActionCount() - Preferences.getInstance().getInt("last_interstitial_show_count", 0) > RemoteConfig.getInstance().getInt(0,"Data","PopUpNextInterval")) {
                            // Reached when the user is not premium, AdManager's probability check
                            // passes, and more than PopUpNextInterval actions have passed since
                            // the baseline saved at the last interstitial close. For example, a
                            // count of 12, a baseline of 7 and an interval of 4 give 5 > 4, so the
                            // ad shows.
                            AdManager.getInstance().showInterstitial("NextButton", QuestionFragment.this.getActivity(), new AdManager.OnAdClosedListener() {
                                @Override
                                public void onAdClosed() {
                                    // The premium screen opens once at most: it needs AdManager's
                                    // shown count to exceed PremiumShowOnAdShownCount, and the
                                    // show_go_premium flag set afterwards makes later closes skip
                                    // it.
                                    if(!AppUtils.isFlagSet("show_go_premium") && AdManager.getInstance().getShownCount() > RemoteConfig.getInstance().getInt(100000, "Data", "PremiumShowOnAdShownCount")) {
                                        Intent intent = new Intent(QuestionFragment.this.getActivity(), GoPremiumActivity.class);
                                        intent.putExtra("EXTRA_KEY_GO_PREMIUM_SOURCE", "Ad_Close");

                                        QuestionFragment.this.startActivity(intent);

                                        AppUtils.logEvent("GoPremium_Shown");

                                        AppUtils.setFlag("show_go_premium");
                                    }

                                    // Saves the action count at close as the new baseline for the
                                    // interval check above. It runs only in this callback, so the
                                    // baseline changes only when an ad reports closing.
                                    Preferences.getInstance().putInt("last_interstitial_show_count", AppUtils.getActionCount());
                                }
                            });
                            AppUtils.logEvent("Next_Interstitial_Shown");
                        }
                    } else {
                        // Reached on the last question of the category. Any exception while
                        // building or showing the dialog is ignored, and the Category_Finished
                        // event below is still logged.
                        try {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());


                            alertDialogBuilder
                                    .setMessage(getResources().getString(R.string.finish_category_hint));

                            alertDialogBuilder.setNegativeButton("Play again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Resetting the stored count to 0 makes the new fragment open
                                    // the category's first question.
                                    QuestionPicker.setCategoryCount(category.getTitle(), 0);

                                    QuestionFragment fragment = new QuestionFragment();
                                    fragment.setCategory(category);
                                    FragmentTransaction transaction = QuestionFragment.this.getActivity().getFragmentManager().beginTransaction();
                                    transaction.setCustomAnimations(
                                            R.animator.slide_right_in,
                                            R.animator.slide_left_out,
                                            R.animator.slide_left_in,
                                            R.animator.slide_right_out);
                                    transaction.replace(R.id.mainLayout, fragment);
                                    transaction.addToBackStack("Question");
                                    transaction.commitAllowingStateLoss();

                                    AppUtils.logEvent("Finished_Dialog_Play_Again_Clicked");
                                }
                            });

                            alertDialogBuilder
                                    .setPositiveButton("Go back", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Only a MainActivity host receives the back press;
                                            // with any other host the button only logs.
                                            if (QuestionFragment.this.getActivity() instanceof MainActivity) {
                                                QuestionFragment.this.getActivity().onBackPressed();
                                            }

                                            AppUtils.logEvent("Finished_Dialog_Back_Clicked");
                                        }
                                    });

                            alertDialogBuilder.create().show();
                        } catch (Exception e) {
                        }

                        AppUtils.logEvent("Category_Finished", "finished", category.getTitle());
                    }

                } else {
                    // Shown when Next is pressed before an answer is picked. The OK handler is
                    // empty because an AlertDialog button dismisses the dialog on its own.
                    try {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                        alertDialogBuilder
                                .setMessage(getResources().getString(R.string.make_choice_hint));

                        alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                        alertDialogBuilder.create().show();
                    } catch (Exception e) {
                    }

                }

                // Logged on every Next press, whether or not it advanced.
                AppUtils.logEvent("Next_Button_Clicked");

                break;

            case R.id.back:
                if (getActivity() instanceof MainActivity) {
                    getActivity().onBackPressed();
                }
                AppUtils.logEvent("Question_View_Back_Pressed");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks AdManager to preload each time a question fragment is created, before the Next
        // button's interstitial check can run.
        AdManager.getInstance().preload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question, container, false);


        answerOneView = view.findViewById(R.id.a1);
        answerTwoView = view.findViewById(R.id.a2);

        answerOneView.setTypeface(AppUtils.getTypeface("fonts/VAGRoundedStd-Bold.otf", BaseApplication.getInstance()));
        answerTwoView.setTypeface(AppUtils.getTypeface("fonts/VAGRoundedStd-Bold.otf", BaseApplication.getInstance()));

        // Null when the fragment was created without setCategory, as when it is rebuilt through
        // the empty constructor. The index that setCategory saved restores it, and 0 is used when
        // none was saved.
        if(category == null)
        {
            int categoryIndex = Preferences.getInstance().getInt("category_index_c",0);
            if(categoryIndex >= 0 && categoryIndex < QuestionRepository.getCategories().size()) {
                category = QuestionRepository.getCategories().get(categoryIndex);
            }
            AppUtils.logEvent("Question_Fragment_mCategory_IS_Null","index",""+categoryIndex);
        } else {
            AppUtils.logEvent("Question_Fragment_mCategory_IS_NOT_Null");
        }

        // The per-category count is used directly as the index into the category's question list.
        questionIndex = QuestionPicker.getCategoryCount(category.getTitle());
        // A null or empty question list is logged and then ends the process.
        if(category.getQuestions() == null || category.getQuestions().size() == 0)
        {
            AppUtils.logEvent("Category_Question_Size_Zero");
            System.exit(0);
        }
        question = category.getQuestions().get(questionIndex);

        // Reading the options runs Question's one-time decryption if the options were not already
        // resolved.
        answerOneView.setText(question.getOptionA());
        answerTwoView.setText(question.getOptionB());

        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        shareButton = view.findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        answerOneView.setOnClickListener(this);
        answerTwoView.setOnClickListener(this);

        answerOneView.setOnTouchListener(this);
        answerTwoView.setOnTouchListener(this);

        redAnswerLayout = view.findViewById(R.id.redAnswerLayout);
        blueAnswerLayout = view.findViewById(R.id.blueAnswerLayout);

        redAnswerTextView = view.findViewById(R.id.redAnswerTextView);
        blueAnswerTextView = view.findViewById(R.id.blueAnswerTextView);

        try
        {
            // Red shows the stored share and blue shows the rest, so 30 gives labels of 30% and
            // 70%.
            redAnswerTextView.setText(question.getPercentage() + "%");
            blueAnswerTextView.setText(100 - question.getPercentage() + "%");
        }
        catch (Exception e)
        {
            AppUtils.logEvent("mQuestionInfo"+e.toString());
        }

        redAnswerTextView.setTypeface(AppUtils.getTypeface("fonts/VAGRoundedStd-Bold.otf", BaseApplication.getInstance()));
        blueAnswerTextView.setTypeface(AppUtils.getTypeface("fonts/VAGRoundedStd-Bold.otf", BaseApplication.getInstance()));

        // Before the first layout pass these sizes are normally 0, so the first layout with a real
        // size passes the listener's change check.
        redLayoutWidth = redAnswerLayout.getWidth();
        redLayoutHeight = redAnswerLayout.getHeight();



        // Runs after each layout pass of the view tree. The bar is still INVISIBLE here, but
        // INVISIBLE views are laid out, so sizes and label positions are ready by the time
        // showChoice reveals it.
        redAnswerLayout.getViewTreeObserver().addOnGlobalLayoutListener(answerBarLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Re-weight the answer bar and place the percentage labels whenever its size changes

                        if(redAnswerLayout.getWidth() != redLayoutWidth || redAnswerLayout.getHeight() != redLayoutHeight)
                        {
                            redLayoutWidth = redAnswerLayout.getWidth();
                            redLayoutHeight = redAnswerLayout.getHeight();

                            // Maps the stored share into 10..90 before it is used as a weight, so
                            // neither side of the bar shrinks to nothing: 0 gives 10, 50 gives 55
                            // and 100 gives 90. Values above 90 are cut to 90.
                            int percentage = (int)(0.1F * 100 + 0.9F * question.getPercentage());

                            if(percentage > 90)
                            {
                                percentage = 90;
                            }

                            ((LinearLayout.LayoutParams)redAnswerLayout.getLayoutParams()).weight = percentage;
                            ((LinearLayout.LayoutParams)blueAnswerLayout.getLayoutParams()).weight = 100 - percentage;

                            // The horizontal inset is 6.76% of the red layout's height and is used
                            // on both sides; a height of 100 gives about 6.76 px.
                            float redSpace = (float)(redAnswerLayout.getHeight() * 0.0676);
                            float blueSpace = (float)(redAnswerLayout.getHeight() * 0.0676);

                            // Centres the red label within the red segment after removing the
                            // inset from both ends, in the parent's coordinates by adding
                            // answerBar's position. With bar x 0, segment x 0, width 300, inset 10
                            // and a label 60 wide: 0 + 0 + 10 + 140 - 30 = 120.
                            float redAnswerTextViewX = answerBar.getX() + redAnswerLayout.getX() + redSpace + (redAnswerLayout.getWidth() - 2 * redSpace) / 2 - redAnswerTextView.getWidth() / 2;
                            float redAnswerTextViewY = answerBar.getY() + redAnswerLayout.getY() + redAnswerLayout.getHeight() / 2 - redAnswerTextView.getHeight() / 2;

                            // A label wider than the inset segment would be centred to the left of
                            // the segment start, so its x is clamped to start there.
                            if(redAnswerTextViewX < answerBar.getX() + redAnswerLayout.getX() + redSpace) {
                                redAnswerTextViewX = answerBar.getX() + redAnswerLayout.getX() + redSpace;
                            }

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redAnswerTextView.getLayoutParams();
                            params.leftMargin = (int)redAnswerTextViewX;
                            params.topMargin = (int)redAnswerTextViewY;
                            redAnswerTextView.setLayoutParams(params);

                            // Centres the blue label on the blue segment shifted left by the
                            // inset. With bar x 0, segment x 300, width 200, inset 10 and a label
                            // 60 wide: 300 - 10 + 100 - 30 = 360.
                            float blueAnswerTextViewX = answerBar.getX() + blueAnswerLayout.getX() - blueSpace + (blueAnswerLayout.getWidth() / 2) - (blueAnswerTextView.getWidth() / 2);
                            float blueAnswerTextViewY = answerBar.getY() + blueAnswerLayout.getY() + blueAnswerLayout.getHeight() / 2 - blueAnswerTextView.getHeight() / 2;

                            // Keeps the label's right edge inside the segment's shifted right end.
                            // With the numbers above the limit is 300 - 10 + 200 - 60 = 430, so
                            // 360 stays.
                            if(blueAnswerTextViewX > answerBar.getX() + blueAnswerLayout.getX() - blueSpace + blueAnswerLayout.getWidth() - blueAnswerTextView.getWidth())
                            {
                                blueAnswerTextViewX = answerBar.getX() + blueAnswerLayout.getX() - blueSpace + blueAnswerLayout.getWidth() - blueAnswerTextView.getWidth();
                            }

                            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) blueAnswerTextView.getLayoutParams();
                            params2.leftMargin = (int)blueAnswerTextViewX;
                            params2.topMargin = (int)blueAnswerTextViewY;
                            blueAnswerTextView.setLayoutParams(params2);
                        }

                    }
                });


        // The shadow, marker, bar and bar background start hidden and the or image visible;
        // onTouch and showChoice change them later.
        shadowChoseImageView = view.findViewById(R.id.shadowChoseImageView);
        shadowChoseImageView.setVisibility(View.INVISIBLE);

        choseImageView = view.findViewById(R.id.choseImageView);
        choseImageView.setVisibility(View.INVISIBLE);

        answerBarBg = view.findViewById(R.id.answerBarBg);
        answerBarBg.setVisibility(View.INVISIBLE);

        answerBar = view.findViewById(R.id.answerBar);
        answerBar.setVisibility(View.INVISIBLE);

        orImageView = view.findViewById(R.id.orImageView);
        orImageView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is still attached here, so the listener leaves the window's observer.
        redAnswerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(answerBarLayoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sizes the shadow to the touched answer and places it at that answer's top, shows it on press
     * and hides it on release. It returns false so the click listener still gets the tap. Once
     * showChoice removes the touch listeners, the shadow no longer follows presses.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.a1:

                int width, height;

                width = answerOneView.getWidth();
                height = answerOneView.getHeight();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shadowChoseImageView.getLayoutParams();
                lp.height = height;
                lp.width = width;
                lp.topMargin = answerOneView.getTop();
                shadowChoseImageView.setLayoutParams(lp);
                break;

            case R.id.a2:
                width = answerTwoView.getWidth();
                height = answerTwoView.getHeight();

                lp = (RelativeLayout.LayoutParams) shadowChoseImageView.getLayoutParams();
                lp.height = height;
                lp.width = width;
                lp.topMargin = answerTwoView.getTop();
                shadowChoseImageView.setLayoutParams(lp);
                break;
        }

        // Only press and release change the shadow's visibility; other actions, such as moves,
        // leave it as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // User pressed button
                shadowChoseImageView.setVisibility(View.VISIBLE);
                break;

            case MotionEvent.ACTION_UP:
                // User released button
                shadowChoseImageView.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Declares no methods; onAttach checks whether the host activity implements it.
     */
    public interface OnQuestionListener {
    }

}

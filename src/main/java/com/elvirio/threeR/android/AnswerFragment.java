/*
 * Shows the verdict on one answered quiz question and lets the user move on. The host activity
 * fills the arguments with the user's quiz progress, the question, a correct flag and the correct
 * answer text; onCreateView reads them, draws the result and wires the "next" control. With fewer
 * than four answers counted today the control asks the server for the next question and hands the
 * reply to the host through OnFragmentInteractionListener. Otherwise it tells the host to return
 * to the quiz top screen. The host must implement that interface, and onAttach enforces this
 * before any view exists.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.UserQuizRestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.QuizDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.Locale;

import org.json.JSONObject;

public class AnswerFragment extends BaseFragment {
    @SuppressWarnings("unused")
    public static final String TAG = AnswerFragment.class.getSimpleName();
    /**
     * Set in onAttach from the host activity, so it is available to the click and network
     * callbacks created later in onCreateView.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * These three fields come from the fragment arguments and are read again inside the
     * next-button listener, which keeps using this same snapshot of the progress form.
     */
    private UserQuizRestForm userQuizRestForm;
    private QuizDto quizDto;
    private String correctFlag;

    private TextView questionNo, result, explanation, next;
    private ImageView explanationImage;

    public static AnswerFragment newInstance() {
        AnswerFragment fragment = new AnswerFragment();
        return fragment;
    }

    public AnswerFragment() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        // The arguments must hold the keys "userQuizRestForm", "quizDto", "correctFlag" and
        // "correctAnswer"; with a missing form or question the text setup below fails on a null
        // reference.
        userQuizRestForm = (UserQuizRestForm) this.getArguments().getSerializable("userQuizRestForm");
        quizDto = (QuizDto) this.getArguments().getSerializable("quizDto");
        correctFlag = getArguments().getString("correctFlag");

        questionNo = (TextView)view.findViewById(R.id.questionNo);
        result = (TextView)view.findViewById(R.id.result);
        explanation = (TextView)view.findViewById(R.id.explanation);
        explanationImage = (ImageView)view.findViewById(R.id.explanationImage);
        next = (TextView)view.findViewById(R.id.next);

        // menuButton and openDrawer come from the base fragment and are not declared here.
        menuButton = (ImageButton)view.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        // The question number is the count of today's answers plus one, for example a count of 2
        // shows "Q 3".
        questionNo.setText("Q " + String.valueOf(userQuizRestForm.getToday_answer_count() + 1));
        // Fills the correct-answer template with the correct answer text; it is only kept when the
        // user answered wrong.
        String explanationStr = String.format(Locale.JAPAN, getString(R.string.correct_answer), getArguments().getString("correctAnswer"));
        // Correct answer: the answer line is dropped so only the explanation shows. Wrong answer:
        // the answer line stays and a newline puts the explanation under it.
        if (CommonConstants.FLAG_ON_STR.equals(correctFlag)){
            result.setText(getString(R.string.label_correct));
            result.setTextColor(getResources().getColor(R.color.quizCorrect));
            explanationImage.setImageDrawable(getResources().getDrawable(R.drawable.quiz_correct));
            explanationStr = "";
        }else{
            result.setText(getString(R.string.label_incorrect));
            result.setTextColor(getResources().getColor(R.color.quizIncorrect));
            explanationStr += "\n";
            explanationImage.setImageDrawable(getResources().getDrawable(R.drawable.quiz_incorrect));
        }
        explanationStr += quizDto.getExplanation();
        explanation.setText(explanationStr);

        // Counts 0 to 3 (questions Q 1 to Q 4) offer the next quiz; a count of 4 (Q 5) offers the
        // result announcement instead.
        if (userQuizRestForm.getToday_answer_count() < 4){
            next.setText(getString(R.string.label_next_quiz));
        }else{
            next.setText(getString(R.string.label_result_announcement));
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as the label above, so the label and the action always agree for this
                // screen.
                if (userQuizRestForm.getToday_answer_count() < 4){
                    // The stored app version is sent with an "a" prefix.
                    String appVersion = "a" + AppVersionLogic.selectVersionStr(getActivity());

                    UserDto userDto = UserLogic.select(getActivity());
                    // The array gives, in order, the values for the {0} and {1} placeholders of
                    // the request path.
                    APIAccessController.access(getActivity(),
                            "user/getUserQuiz?app_version={0}&user_id={1}",
                            new String[] {
                                    appVersion,
                                    userDto.getUser_id()
                            },
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    Log.d(TAG, "api-response: " + response.toString());

                                    RestForm<UserQuizRestForm> restForm = new RestForm<UserQuizRestForm>(response, UserQuizRestForm.class);

                                    // The progress dialog is hidden before branching so it goes
                                    // away on success and on error alike.
                                    APIAccessController.hideProgressDialog();
                                    if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                                        // On a normal status the whole reply form is passed to the
                                        // host, which is expected to show the next question.
                                        mListener.goQuestionFragment(restForm);
                                    } else {
                                        // On an error status the server's message is shown, and
                                        // the version check runs only after the user dismisses the
                                        // alert.
                                        AlertDialogUtil.alertNoTitleWithEvent(getActivity(), restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                CommonUtil.checkAppNewVersion(getActivity(), restForm);
                                            }
                                        });
                                    }
                                }
                            },
                            null);
                }else{
                    // After the fifth question the host is sent back to the quiz top screen.
                    mListener.goQuizTopFragment();
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener; any other activity makes
        // attaching fail at once with a ClassCastException.
        try {
            mListener = (OnFragmentInteractionListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the VM to run a garbage collection once the view hierarchy, with its result
        // drawables, has been released.
        System.gc();
    }

    /**
     * Callbacks the host activity implements to switch this fragment out for the next question or
     * for the quiz top screen.
     */
    public interface OnFragmentInteractionListener {
        public void goQuestionFragment(RestForm<UserQuizRestForm> restForm);
        public void goQuizTopFragment();
    }

}

/*
 * Shows one waste-sorting quiz question for today and records the user's answer. onCreateView
 * reads the user's quiz state and the date from the fragment arguments, picks today's question
 * from how many the user has already answered, loads it through QuizLogic and fills the question
 * and the three choice views. Tapping a choice runs answerClickListener. It works out whether the
 * choice was correct and sends the result to the user/registUserQuiz API. On a normal reply it
 * hands the outcome to the host activity through OnFragmentInteractionListener.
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
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.UserQuizRestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.QuizLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.QuizDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import org.json.JSONObject;

/**
 * クイズ画面
 */
public class QuestionFragment extends BaseFragment {
	/** ログ用タグ */
	public static final String TAG = "QuestionFragment";

	/** 戻り先のリスナー */
	private OnFragmentInteractionListener mListener;
	/** クイズログイン済みユーザーRestForm */
	private UserQuizRestForm userQuizRestForm;
	/** 該当クイズ */
	private QuizDto quizDto;
	/** 今日 */
	private String today;

	/**
	 * Question number, question text and the three choice views. answerClickListener tells which
	 * choice was tapped by comparing the clicked view with answer1 to answer3 by identity, so
	 * these fields must hold the same views the listener is attached to.
	 */
	private TextView questionNo;
	private TextView question;
	private TextView answer1;
	private TextView answer2;
	private TextView answer3;

	/**
	 * インスタンスを生成する。
	 */
	public static QuestionFragment newInstance() {
		// No arguments are set here. The caller must put "userQuizRestForm" and "today" into the
		// fragment's arguments before its view is created, because onCreateView reads both.
		QuestionFragment fragment = new QuestionFragment();
		return fragment;
	}

	/** コンストラクタ */
	public QuestionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.fragment_question, container, false);

		userQuizRestForm = (UserQuizRestForm) this.getArguments().getSerializable("userQuizRestForm");
		// The date string selects the day's set of quiz names through CommonUtil.getQuizContent.
		today = this.getArguments().getString("today");
		// 問題セット（1日5問まで、超えた場合は最後の問題）
		String[] quizNames = CommonUtil.getQuizContent(this.getActivity(), this.today);
		String quizName = null;
		// The number of answers already given today doubles as the index into today's quiz names:
		// with 2 answers given, quizNames[2], the third name, is shown. At or above
		// QUIZ_LIMIT_COUNT the fixed index 4, the fifth name, is used instead, so the array must
		// hold at least five entries.
		if(userQuizRestForm.getToday_answer_count() >= CommonConstants.QUIZ_LIMIT_COUNT) {
			quizName = quizNames[4];
		} else {
			quizName = quizNames[userQuizRestForm.getToday_answer_count()];
		}
		// The chosen name is looked up through QuizLogic. quizDto is kept in a field because
		// answerClickListener later reads the correct choice from it.
		quizDto = QuizLogic.select(this.getActivity(), quizName);

		this.questionNo = (TextView) view.findViewById(R.id.questionNo);
		this.question = (TextView) view.findViewById(R.id.question);
		this.answer1 = (TextView) view.findViewById(R.id.answer1);
		this.answer2 = (TextView) view.findViewById(R.id.answer2);
		this.answer3 = (TextView) view.findViewById(R.id.answer3);
		// The heading numbers the question one past today's answer count, e.g. "Q 3" after two
		// answers.
		this.questionNo.setText("Q " + String.valueOf(userQuizRestForm.getToday_answer_count() + 1));
		this.question.setText(this.quizDto.getQuestion());
		this.answer1.setText(this.quizDto.getChoices_1());
		this.answer2.setText(this.quizDto.getChoices_2());
		this.answer3.setText(this.quizDto.getChoices_3());

		// １回答の選択肢ボタン
		this.answer1.setOnClickListener(answerClickListener);
		// ２回答の選択肢ボタン
		this.answer2.setOnClickListener(answerClickListener);
		// ３回答の選択肢ボタン
		this.answer3.setOnClickListener(answerClickListener);

		// menuButton and openDrawer are inherited from BaseFragment, and this button opens the
		// navigation drawer.
		this.menuButton = (ImageButton)view.findViewById(R.id.menuButton);
		this.menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionFragment.this.openDrawer();
			}
		});
		return view;
	}

	/** 回答選択ボタンリスナー */
	View.OnClickListener answerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// Disabling the tapped choice until the API call returns stops repeated taps on it
			// from registering the answer again. Both callbacks below re-enable it.
			v.setClickable(false);

			// 回答正否を計算する。
			String correctFlag;
			// correct_answer holds the 1-based position of the right choice. The flag is
			// FLAG_ON_STR only when the tapped view sits at that position, e.g. tapping answer2
			// when correct_answer is 2.
			if((v == answer1 && quizDto.getCorrect_answer() == 1)
					|| (v == answer2 && quizDto.getCorrect_answer() == 2)
					|| (v == answer3 && quizDto.getCorrect_answer() == 3)){
				correctFlag = CommonConstants.FLAG_ON_STR;
			} else {
				correctFlag = CommonConstants.FLAG_OFF_STR;
			}
			// Final copies let the anonymous response callback capture the computed values.
			final String correctFlagFinal = correctFlag;

			// 正解の回答
			String answer;
			// The text of the correct choice is taken whatever was tapped, so the answer screen
			// can show it. Any correct_answer other than 1 or 2 falls through to choice 3.
			if(quizDto.getCorrect_answer() == 1){
				answer = quizDto.getChoices_1();
			} else if(quizDto.getCorrect_answer() == 2){
				answer = quizDto.getChoices_2();
			} else {
				answer = quizDto.getChoices_3();
			}
			final String answerFinal = answer;

			//APIパラメータ設定
			String app_version = "a" + AppVersionLogic.selectVersionStr(QuestionFragment.this.getActivity());
			UserDto userDto = UserLogic.select(QuestionFragment.this.getActivity());
			//ごみ分別クイズ回答登録api実行
			APIAccessController.access(QuestionFragment.this.getActivity(),
					"user/registUserQuiz?app_version={0}&user_id={1}&correct_flag={2}",
					new String[]{app_version, userDto.getUser_id(), correctFlag},
					new Response.Listener<JSONObject>(){
						@Override
						public void onResponse(final JSONObject response) {
							Log.d(TAG, "api-response: " + response.toString());
							// The reply is parsed with Object as the result type, since only its
							// error division and message are read here.
							final RestForm<Object> rest_form = new RestForm<Object>(response, Object.class);
							APIAccessController.hideProgressDialog();
							// Only a normal error division moves on to the answer screen, passing
							// the unchanged user quiz form, the question, the flag and the correct
							// text. Otherwise the server message is shown, and pressing its button
							// runs the new-version check with the same reply.
							if(CommonConstants.API_ERROR_KBN_NORMAL.equals(rest_form.getRest_error_kbn())) {
								//答えページに変遷
								mListener.goAnswerFragment(userQuizRestForm, quizDto,
										correctFlagFinal, answerFinal);
							} else {
								AlertDialogUtil.alertNoTitleWithEvent(
										QuestionFragment.this.getActivity(),
										rest_form.getRest_error_massage(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// アプリの新バージョンを確認する。
												CommonUtil.checkAppNewVersion(QuestionFragment.this.getActivity(), rest_form);
											}
										});
							}
							// The choice is re-enabled after either branch, so it can be tapped
							// again if the alert path leaves the user on this screen.
							v.setClickable(true);
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This dialog callback, handed to the controller as its second
							// handler, only restores the tapped choice.
							v.setClickable(true);
						}
					}
			);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnFragmentInteractionListener. A failed cast is
			// rethrown, so a mismatch surfaces when the fragment attaches rather than on the first
			// answer.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement.
	 */
	public interface OnFragmentInteractionListener {
		/** 答えページに変遷 */
		public void goAnswerFragment(UserQuizRestForm userQuizRestForm, QuizDto quizDto, String correctFlag, String answer);
	}

}

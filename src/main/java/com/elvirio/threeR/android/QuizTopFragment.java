/*
 * Shows the quiz start screen with the user's quiz statistics and lets the user begin today's
 * question. onCreateView loads the municipality setting for the title and the character image,
 * binds the views, fills the counters with placeholder dashes and hides most of the screen. Each
 * time the fragment resumes, onResume calls the user/getUserQuiz API, keeps the parsed reply in
 * restForm and writes the counts and the accuracy. It then calls displayScreen to reveal either
 * the start layout or the layout shown once today's limit is reached. Tapping start passes
 * restForm to the host through OnFragmentInteractionListener, and onDestroyView releases the
 * character bitmap.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.UserQuizRestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.FileUtil;

import org.json.JSONObject;

/**
 * クイズトップ画面
 */
public class QuizTopFragment extends BaseFragment {
	/** ログ用タグ */
	public static final String TAG = "QuizTopFragment";

	/** 戻り先のリスナー */
	private OnFragmentInteractionListener mListener;
	/** クイズログイン済みユーザーRestForm */
	private RestForm<UserQuizRestForm> restForm;

	/**
	 * These views are bound in onCreateView. Most start hidden, and displayScreen decides which
	 * become visible after the API reply.
	 */
	private ImageButton backButton;
	private TextView title;
	private ImageView backImage;
	private TextView resultAnnouncement;
	private ImageView questionImage;
	private ImageView characterImage;
	private RelativeLayout correctLayout;
	private TextView todayCorrectNumber;
	private TextView correctNumber;
	private TextView correctPercent;
	private TextView continuityCorrectNumber;
	private RelativeLayout startQuizLayout;
	private TextView startQuiz;
	private ImageView arrowImageView;

	/** キャラクター画像 */
	private Bitmap characterBmp;

	/**
	 * インスタンスを生成する。
	 */
	public static QuizTopFragment newInstance() {
		QuizTopFragment fragment = new QuizTopFragment();
		return fragment;
	}

	/** コンストラクタ */
	public QuizTopFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.fragment_quiz_top, container, false);

		// The municipality setting supplies the character image file name, loaded from the
		// jichitai_setting_image folder, and an optional custom quiz title.
		final JichitaiSettingDto jichitaiDto = JichitaiSettingLogic.select(this.getActivity());
		this.characterBmp = FileUtil.loadImage(this.getActivity(),
				jichitaiDto.getCharacter_image_name1(), "/jichitai_setting_image");

		this.backButton = (ImageButton) view.findViewById(R.id.backButton);
		this.title = (TextView) view.findViewById(R.id.title);
		this.backImage = (ImageView) view.findViewById(R.id.backImage);
		this.resultAnnouncement = (TextView) view.findViewById(R.id.resultAnnouncement);
		this.questionImage = (ImageView) view.findViewById(R.id.questionImage);
		this.characterImage = (ImageView) view.findViewById(R.id.characterImage);
		this.correctLayout = (RelativeLayout) view.findViewById(R.id.correctLayout);
		this.todayCorrectNumber = (TextView) view.findViewById(R.id.todayCorrectNumber);
		this.correctNumber = (TextView) view.findViewById(R.id.correctNumber);
		this.correctPercent = (TextView) view.findViewById(R.id.correctPercent);
		this.continuityCorrectNumber = (TextView) view.findViewById(R.id.continuityCorrectNumber);
		this.startQuizLayout = (RelativeLayout) view.findViewById(R.id.startQuizLayout);
		this.startQuiz = (TextView) view.findViewById(R.id.startQuiz);
		this.arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);

		this.menuButton = (ImageButton)view.findViewById(R.id.menuButton);
		this.menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuizTopFragment.this.openDrawer();
			}
		});
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuizTopFragment.this.backToTop();
			}
		});
		// When CommonUtil.isNull reports the quiz name as unset, the built-in title string is used
		// instead.
		if(CommonUtil.isNull(jichitaiDto.getQuiz_name())) {
			this.title.setText(getString(R.string.title_quiz));
		} else {
			this.title.setText(jichitaiDto.getQuiz_name());
		}
		this.characterImage.setImageBitmap(characterBmp);
		// Dashes stand in for the statistics until onResume's reply overwrites them. They remain
		// when the call fails.
		this.todayCorrectNumber.setText("ー");
		this.correctNumber.setText("ー");
		this.correctPercent.setText("ー");
		this.continuityCorrectNumber.setText("ー");
		// restForm is set only by the API reply. This layout stays hidden until displayScreen
		// shows it after a normal reply with answers left for today, so the listener receives a
		// filled form.
		this.startQuizLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.goQuestionFragment(restForm);
			}
		});

		// API応答まで画面を非表示にする。
		this.backImage.setVisibility(View.INVISIBLE);
		this.resultAnnouncement.setVisibility(View.INVISIBLE);
		this.questionImage.setVisibility(View.INVISIBLE);
		this.characterImage.setVisibility(View.INVISIBLE);
		this.correctLayout.setVisibility(View.INVISIBLE);
		this.startQuizLayout.setVisibility(View.INVISIBLE);
		// The start text and arrow are GONE rather than INVISIBLE. displayScreen makes them
		// VISIBLE only together with their layout, and only in the normal start case.
		this.startQuiz.setVisibility(View.GONE);
		this.arrowImageView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onResume() {
		// This runs on every resume, so the statistics are fetched again whenever the screen
		// returns to the foreground.
		super.onResume();

		//APIパラメータ設定
		String app_version = "a" + AppVersionLogic.selectVersionStr(QuizTopFragment.this.getActivity());
		// The user ID comes from the local user record, which must already exist here because its
		// ID is read without a check.
		UserDto userDto = UserLogic.select(QuizTopFragment.this.getActivity());
		//ごみ分別クイズ取得api実行
		APIAccessController.access(this.getActivity(),
				"user/getUserQuiz?app_version={0}&user_id={1}",
				new String[]{app_version, userDto.getUser_id()},
				new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, "api-response: " + response.toString());
						// The whole reply is kept in restForm, not just its result, because the
						// start button and the new-version check both need it.
						QuizTopFragment.this.restForm = new RestForm<UserQuizRestForm>(
								response, UserQuizRestForm.class);
						final UserQuizRestForm rest_result = QuizTopFragment.this.restForm.getRest_result();
						APIAccessController.hideProgressDialog();
						if(CommonConstants.API_ERROR_KBN_NORMAL.equals(
								QuizTopFragment.this.restForm.getRest_error_kbn())) {
							// 正解数/回答数
							QuizTopFragment.this.todayCorrectNumber.setText(
									String.valueOf(rest_result.getToday_correct_count()) + "/"
											+ String.valueOf(rest_result.getToday_answer_count()));
							// Both counters use the form correct/answered, e.g. "2/3". The line
							// above covers today and this one covers all answers.
							QuizTopFragment.this.correctNumber.setText(
									String.valueOf(rest_result.getCorrect_count()) + "/"
											+ String.valueOf(rest_result.getAnswer_count()));
							int percent = 0;
							if(rest_result.getAnswer_count() != 0) {
								// Overall accuracy uses integer division, so it rounds down: 7
								// correct out of 9 answers gives 700 / 9 = 77, shown as "77%".
								// With no answers the division is skipped and "0%" is shown.
								percent = rest_result.getCorrect_count() * 100 / rest_result.getAnswer_count();
							}
							QuizTopFragment.this.correctPercent.setText(String.valueOf(percent) + "%");
							// 連続正解数
							QuizTopFragment.this.continuityCorrectNumber.setText(
									String.valueOf(rest_result.getQuiz_continuous_correct_count()));

							// While today's answer count is below QUIZ_LIMIT_COUNT, the start
							// layout is offered. At or above it, the result layout without start
							// controls is shown, so no further question can be opened from this
							// screen.
							if(CommonConstants.QUIZ_LIMIT_COUNT > rest_result.getToday_answer_count()) {
								// 新規画面を制御する。
								QuizTopFragment.this.displayScreen(true, true);
							} else {
								// 答え画面を制御する。
								QuizTopFragment.this.displayScreen(true, false);
							}
						} else {
							// On an error division the server message is shown, and its button
							// runs the new-version check. The question layout is then revealed
							// without start controls.
							AlertDialogUtil.alertNoTitleWithEvent(
									QuizTopFragment.this.getActivity(),
									QuizTopFragment.this.restForm.getRest_error_massage(),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// アプリの新バージョンを確認する。
											CommonUtil.checkAppNewVersion(QuizTopFragment.this.getActivity(),
													QuizTopFragment.this.restForm);
										}
									});
							// エラー時の画面を制御する。
							QuizTopFragment.this.displayScreen(false, true);
						}
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The controller's dialog callback shows the same error layout and leaves
						// the statistics as dashes.
						QuizTopFragment.this.displayScreen(false, true);
					}
				}
		);
	}

	/**
	 * 画面を制御する。
	 * @param isNormal 正常フラグ
	 * @param isNewScreen 新規画面フラグ
	 */
	private void displayScreen(final boolean isNormal, final boolean isNewScreen) {
		// isNewScreen chooses between quiz_back1 with the question image and quiz_back2 with the
		// result announcement. isNormal only adds the start controls, and only in the isNewScreen
		// layout.
		if(isNewScreen){
			this.backImage.setImageDrawable(this.getResources().getDrawable(R.drawable.quiz_back1));
			this.backImage.setVisibility(View.VISIBLE);
			this.questionImage.setVisibility(View.VISIBLE);
			this.characterImage.setVisibility(View.VISIBLE);
			this.correctLayout.setVisibility(View.VISIBLE);
			if(isNormal) {
				this.startQuizLayout.setVisibility(View.VISIBLE);
				this.startQuiz.setVisibility(View.VISIBLE);
				this.arrowImageView.setVisibility(View.VISIBLE);
			}
		} else {
			this.backImage.setImageDrawable(this.getResources().getDrawable(R.drawable.quiz_back2));
			this.backImage.setVisibility(View.VISIBLE);
			this.resultAnnouncement.setVisibility(View.VISIBLE);
			this.characterImage.setVisibility(View.VISIBLE);
			this.correctLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnFragmentInteractionListener. A failed cast is
			// rethrown, so the mismatch surfaces at attach time rather than when start is tapped.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The image view is cleared before the bitmap is recycled, so it never draws a recycled
		// bitmap. The field is then nulled and a collection is requested so the pixel memory can
		// be reclaimed. onCreateView loads a fresh bitmap whenever the view is rebuilt.
		this.characterImage.setImageBitmap(null);
		if(this.characterBmp != null) this.characterBmp.recycle();
		this.characterBmp = null;
		System.gc();
	}

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement.
	 */
	public interface OnFragmentInteractionListener {
		/** クイズ画面に遷移 */
		public void goQuestionFragment(RestForm<UserQuizRestForm> restForm);
	}

}

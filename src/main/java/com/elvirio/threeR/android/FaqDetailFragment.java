/*
 * Shows one FAQ entry's question and answer, with tappable links, under a header naming its
 * category, and logs a statistics record for the entry. The entry and its category arrive as
 * serializable arguments read in onCreateView. The header buttons either open the navigation
 * drawer or pop the back stack.
 */
package com.elvirio.threeR.android;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.FaqCategoryDto;
import com.elvirio.threeR.android.database.dto.FaqDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.CommonUtil;

/**
 * Shows the question and answer of a single FAQ entry.
 * Use the {@link FaqDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FaqDetailFragment extends BaseFragment {
    public static final String TAG = FaqDetailFragment.class.getSimpleName();

    private ImageButton backButton;
    private TextView title;
    private TextView questionText;
    private TextView answerText;

    private FaqDto faqDto;
    private FaqCategoryDto faqCategoryDto;

    private OnFragmentInteractionListener mListener;

    /**
     * No arguments are set here, so the caller must add serializable faqDto and faqCategoryDto
     * entries to the fragment's arguments before it is shown. onCreateView reads both keys and
     * fails without them.
     */
    public static FaqDetailFragment newInstance() {
        FaqDetailFragment fragment = new FaqDetailFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_faq_detail, container, false);

        faqDto = (FaqDto) getArguments().getSerializable("faqDto");
        faqCategoryDto = (FaqCategoryDto) getArguments().getSerializable("faqCategoryDto");

        // Viewの取得
        backButton = (ImageButton) view.findViewById(R.id.backButton);
        title = (TextView) view.findViewById(R.id.title);
        questionText = (TextView) view.findViewById(R.id.questionText);
        answerText = (TextView) view.findViewById(R.id.answerText);
        // menuButton and openDrawer are not declared in this class; they come from BaseFragment.
        menuButton = (ImageButton) view.findViewById(R.id.menuButton);

        // イベント登録
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        // イベント登録
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns to the previous fragment by popping the back stack instead of finishing
                // the activity.
                getFragmentManager().popBackStack();
            }
        });

        // ヘッダ設定
        title.setText(faqCategoryDto.getFaq_category_name());

        // リンクを貼る
        SpannableString spannableQuestionString = CommonUtil.getAddressLinkSpannable(faqDto.getQuestion(), getActivity());
        if (spannableQuestionString == null)
            questionText.setText(faqDto.getQuestion());
        else
            questionText.setText(spannableQuestionString);
        questionText.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spannableAnswerString = CommonUtil.getAddressLinkSpannable(faqDto.getAnswer(), getActivity());
        if (spannableAnswerString == null)
            answerText.setText(faqDto.getAnswer());
        else
            answerText.setText(spannableAnswerString);
        answerText.setMovementMethod(LinkMovementMethod.getInstance());

        // ユーザ統計処理
        UserStatisticsDto userStatisticsDto = new UserStatisticsDto();
        userStatisticsDto.setLanguage_code(CommonUtil.getLanguageCode(getActivity()));
        userStatisticsDto.setStatistics_target_kbn(CommonConstants.STATISTICS_TARGET_KBN_FAQ);
        userStatisticsDto.setStatistics_target_id(faqDto.getFaq_id());
        UserStatisticsLogic.insert(getActivity(), userStatisticsDto);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}

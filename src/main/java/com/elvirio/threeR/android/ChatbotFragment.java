/*
 * Shows a chatbot web page inside a WebView. The title comes from the stored jichitai settings,
 * and the URL carries the stored jichitai ID as a query parameter. onCreateView does all the work
 * in order: it inflates the layout, connects the menu button to openDrawer and the back button to
 * backToTop, sets the title and then loads the page.
 */
package com.elvirio.threeR.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.util.CommonUtil;

/**
 * チャットボット画面。
 * 保存済みの自治体IDを付けてチャットボットのページをWebViewで表示する。
 */
public class ChatbotFragment extends BaseFragment {

    private WebView chatbotWebView;
    private TextView title;
    private ImageButton backButton;

    /**
     * Takes no arguments, because everything the screen shows is read from stored settings when
     * the view is created.
     */
    public static ChatbotFragment newInstance() {
        ChatbotFragment fragment = new ChatbotFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_chatbot, container, false);
        backButton = (ImageButton) view.findViewById(R.id.backButton);
        title = (TextView) view.findViewById(R.id.title);
        chatbotWebView = (WebView) view.findViewById(R.id.chatbotWebView);
        // menuButton is not declared in this class, so it comes from the superclass; it must be
        // assigned here before the listener below is attached.
        menuButton = (ImageButton) view.findViewById(R.id.menuButton);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTop();
            }
        });

        // タイトルは自治体設定のチャットボット名（未設定の場合は既定の名称）
        JichitaiSettingDto setting = JichitaiSettingLogic.select(getActivity());
        // When CommonUtil.isNull reports no chatbot name, the built-in title string is shown
        // instead.
        if (CommonUtil.isNull(setting.getChatbot_name())) {
            title.setText(getString(R.string.title_chatbot));
        } else {
            title.setText(setting.getChatbot_name());
        }

        // チャットボットのページを表示（ページ内の遷移もこのWebViewで行う）
        chatbotWebView.getSettings().setJavaScriptEnabled(true);
        // DOM storage enables the page's localStorage and sessionStorage APIs, which stay
        // unavailable in a WebView unless switched on.
        chatbotWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        chatbotWebView.setWebViewClient(new WebViewClient());
        String jichitaiId = CommonUtil.getJichitaiId(getActivity(), CommonConstants.PROPERTY_JICHITAI_ID);
        // Example: with a stored jichitai ID of "123", the page loaded is CHATBOT_START_URL
        // followed by "?jichitai_id=123", with the ID appended as is.
        chatbotWebView.loadUrl(CommonConstants.CHATBOT_START_URL + "?jichitai_id=" + jichitaiId);

        return view;
    }
}

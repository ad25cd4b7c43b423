/*
 * Checks the sorting quiz from the home screen of 南地区 in みどり市. The first test taps through the
 * quiz top and five questions. For each question it finds the QuizDto whose text is on screen in
 * the local quiz table, which gives the correct answer and the explanation. The second test has
 * the server drop the user before an answer is sent, then checks that the question can still be
 * answered. The third calls CommonUtil.getQuizContent directly to check how a day's five quiz ids
 * are drawn and kept. Its rows are built by quizzes(...) and loaded with QuizLogic.deleteInsert.
 */
package com.elvirio.threeR.android;

import static com.elvirio.threeR.android.HomeTest.home;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvirio.threeR.android.communiction.form.QuizListRestForm;
import com.elvirio.threeR.android.database.QuizLogic;
import com.elvirio.threeR.android.database.SQLiteHelper;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.QuizDto;
import com.elvirio.threeR.android.util.CommonUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** The quiz top's stats, a day's five questions, each answer registered, back to the top after the fifth. */
@RunWith(DeviceTestRunner.class)
public class QuizTest {

    @Test
    public void fiveQuestionsAreAnsweredAndRegisteredThenTheTopShowsTheDaysResult() {
        Context context = RuntimeEnvironment.getApplication();
        Device device = new Device();
        home(device, "みどり市", "南地区");
        device.tap("menuButton");
        device.tap("分別クイズ");
        // Before any answer, the day's count reads 0/0 and the rate reads 0%.
        assertEquals("0/0", device.text("todayCorrectNumber"));
        assertEquals("0%", device.text("correctPercent"));
        device.tap("startQuizLayout");

        Set<String> asked = new HashSet<>();
        for (int n = 1; n <= 5; n++) {
            assertEquals("Q " + n, device.text("questionNo"));
            QuizDto quiz = null;
            // The screen shows only the question text, so the matching row is found by comparing
            // text. If two rows share a question, the last one wins. If none matches, quiz stays
            // null and the add below throws.
            for (QuizDto q : QuizLogic.selectAll(context)) {
                if (q.getQuestion().equals(device.text("question"))) {
                    quiz = q;
                }
            }
            asked.add(quiz.getQuestion());
            // The first answer is wrong, the others right.
            int choice = n == 1 ? quiz.getCorrect_answer() % 3 + 1 : quiz.getCorrect_answer();
            // The label of the correct answer is read before the tap, because the explanation
            // after a wrong answer quotes it.
            String right = device.text("answer" + quiz.getCorrect_answer());
            device.tap("answer" + choice);
            if (n == 1) {
                assertEquals("不正解…", device.text("result"));
                assertEquals("正解は「" + right + "」です。\n" + quiz.getExplanation(), device.text("explanation"));
            } else {
                assertEquals("正解！", device.text("result"));
                assertEquals(quiz.getExplanation(), device.text("explanation"));
            }
            // The button reads 次の問題へ after questions 1 to 4 and 結果発表へ after the fifth, and tapping
            // it after the fifth returns to the quiz top.
            assertEquals(n < 5 ? "次の問題へ" : "結果発表へ", device.text("next"));
            device.tap("next");
        }

        // Five different texts were seen, so no question repeated within the day.
        assertEquals(5, asked.size());
        assertTrue(device.foreground().getFragmentManager().findFragmentByTag("layer_root") instanceof QuizTopFragment);
        // One wrong and four right gives 4/5 and 4 / 5 = 80%. The streak reads 4 because the only
        // wrong answer came first.
        assertEquals("4/5", device.text("todayCorrectNumber"));
        assertEquals("4/5", device.text("correctNumber"));
        assertEquals("80%", device.text("correctPercent"));
        assertEquals("4", device.text("continuityCorrectNumber"));
        // Once the day's five are done, the result panel shows and the start button is hidden.
        assertTrue(device.find("resultAnnouncement").isShown());
        assertFalse(device.foreground().findViewById(R.id.startQuizLayout).isShown());
    }

    @Test
    public void aRefusedAnswerLeavesTheQuestionToBeAnsweredAgain() {
        Device device = new Device();
        home(device, "みどり市", "南地区");
        device.tap("menuButton");
        device.tap("分別クイズ");
        device.tap("startQuizLayout");
        // The user is removed on the server after the question is already shown, so registering
        // the answer is refused.
        Device.server().removeUser(UserLogic.select(RuntimeEnvironment.getApplication()).getUser_id());

        device.tap("answer1");
        device.find("ユーザー情報が見つかりません。もう一度登録してください。");
        // button1 is the id Android gives the positive button of an AlertDialog.
        device.tap("button1");
        // After the dialog closes, the question screen is still the root fragment and its answers
        // still take taps.
        assertTrue(device.foreground().getFragmentManager().findFragmentByTag("layer_root") instanceof QuestionFragment);
        assertTrue(device.find("answer1").isClickable());
    }

    /**
     * Builds quiz rows by parsing JSON with Gson. The question is "q" plus the id, and the answer
     * is id % 3 + 1, so id 4 gives answer 2.
     */
    private static List<QuizListRestForm> quizzes(int... ids) {
        List<QuizListRestForm> list = new ArrayList<>();
        for (int id : ids) {
            String json = "{\"quiz_id\":" + id + ",\"question\":\"q" + id + "\",\"answer\":" + (id % 3 + 1) + "}";
            list.add(new Gson().fromJson(json, QuizListRestForm.class));
        }
        return list;
    }

    @Test
    public void theDaysFiveQuizzesAreDrawnOnceAndKeptUntilTheNextDay() {
        Context context = RuntimeEnvironment.getApplication();
        // The database is created directly because this test opens no screen.
        SQLiteHelper.createDatabase(context);
        QuizLogic.deleteInsert(context, quizzes(1, 2, 3, 4, 5, 6));
        // Six quizzes for five slots, so the pick must be five distinct ids out of 1 to 6.
        String[] day1 = CommonUtil.getQuizContent(context, "20261217");
        assertEquals(5, new HashSet<>(Arrays.asList(day1)).size());
        assertTrue(Arrays.asList("1", "2", "3", "4", "5", "6").containsAll(Arrays.asList(day1)));

        // After the quizzes are replaced, a day already drawn returns the same array. A new day
        // draws only from the five new ids, so it gets all of them.
        QuizLogic.deleteInsert(context, quizzes(11, 12, 13, 14, 15));
        assertArrayEquals(day1, CommonUtil.getQuizContent(context, "20261217"));
        assertEquals(new HashSet<>(Arrays.asList("11", "12", "13", "14", "15")),
                new HashSet<>(Arrays.asList(CommonUtil.getQuizContent(context, "20261218"))));

        // With only four quizzes, fewer than the five a day needs, a new day gets null.
        QuizLogic.deleteInsert(context, quizzes(21, 22, 23, 24));
        assertNull(CommonUtil.getQuizContent(context, "20261219"));
    }
}

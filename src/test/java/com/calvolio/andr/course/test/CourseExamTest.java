/*
 * Drives the course test screens end to end under Robolectric against the stub API server held by
 * the base class. Each test sets canned JSON for the paper, end-of-test, wrong-answer page and
 * redo endpoints, opens a screen and taps through it. It then checks both the form fields the app
 * posted and what the next screen shows. The two question fixtures, a single-choice one and a
 * fill-in one, are shared by several tests, and later clicks depend on the order of the options
 * inside them.
 */
package com.calvolio.andr.course.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.course.CourseAppTest;
import com.calvolio.andr.course.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CourseExamTest extends CourseAppTest {

    /**
     * Endpoint paths, used both as keys for setResponse and for looking up the requests the app
     * sent to them.
     */
    private static final String PAPER = "calvolio_content_api/v1/newcourse/paperDetail";
    private static final String END = "calvolio_content_api/v1/newcourse/endTest";
    private static final String ERRORS = "calvolio_content_api/v1/newcourse/errorBookPage";
    private static final String REDO = "calvolio_content_api/v1/newcourse/submitErrorBookAnswer";

    /**
     * Single-choice question q1: option A at list position 0 is the right answer and option B at
     * position 1 is wrong, and the tests click by these positions.
     */
    private static final String CHOICE = "{\"id\":\"q1\",\"type\":1,\"answers\":[\"A\"],\"questionBody\":{\"title\":\"Hola means?\","
            + "\"options\":[{\"option\":\"A\",\"content\":\"Hello\"},{\"option\":\"B\",\"content\":\"Bye\"}]}}";
    /**
     * Fill-in question q2, whose right answer is the first child of the flow layout that the first
     * test taps.
     */
    private static final String FILL = "{\"id\":\"q2\",\"type\":3,\"answers\":[\"soy\"],\"questionBody\":{\"title\":\"Yo ___ Ana\","
            + "\"options\":[{\"option\":\"A\",\"content\":\"soy\"},{\"option\":\"B\",\"content\":\"eres\"}]}}";

    /**
     * Returns the item view bound at position in the RecyclerView with id list.
     * findViewHolderForAdapterPosition gives null for a position that has no laid-out holder, so
     * asking before the list has rows throws a NullPointerException here instead of failing an
     * assertion.
     */
    private static View row(Activity activity, int list, int position) {
        frame();
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Calls idle() on both sides of the click, so the click and the work it posts are kept apart
     * from the steps around it.
     */
    private static void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void answersATestAndGetsTheScore() throws Exception {
        // Two questions, so the first continue moves on to q2 and the second one ends the test.
        api.setResponse(PAPER, "{\"code\":200,\"result\":[" + CHOICE + "," + FILL + "]}");
        api.setResponse(END, "{\"code\":200,\"result\":{\"accuracy\":\"100\",\"review\":\"Perfect\"}}");
        Bundle bundle = paper("s1");
        CourseTestDetailActivity.start(launcher(), bundle);
        CourseTestDetailActivity test = startedActivity(CourseTestDetailActivity.class);
        awaitRequest(PAPER);
        // The paper request carries the paperId from the bundle under the form key id.
        assertEquals("p1", api.requests(PAPER).get(0).form().get("id"));
        awaitText(test, R.id.tv_title, "Hola means?");
        // nothing chosen yet: the answer can't be submitted
        assertFalse(test.findViewById(R.id.tv_button).isEnabled());

        // Choosing option A, the right one, is what enables the submit button.
        row(test, R.id.recycler_view, 0).performClick();
        assertTrue(test.findViewById(R.id.tv_button).isEnabled());
        click(test, R.id.tv_button);
        click(test, R.id.tv_button_continue);

        assertEquals("Yo ___ Ana", text(test, R.id.tv_title));
        ((WDFlowLayout) test.findViewById(R.id.flowLayout2)).getChildAt(0).performClick();
        click(test, R.id.tv_button);
        // On the last question the continue button's label becomes End.
        assertEquals("End", text(test, R.id.tv_button_continue));
        click(test, R.id.tv_button_continue);

        CourseTestResultActivity result = startedActivity(CourseTestResultActivity.class);
        awaitRequest(END);
        // The end-of-test form names the course from the bundle and carries every answer as JSON
        // text. The text is checked by substring, so the order of fields inside it does not
        // matter.
        Map<String, String> form = api.requests(END).get(0).form();
        assertEquals("c1", form.get("courseId"));
        assertTrue(form.get("userAnswers"), form.get("userAnswers").contains("\"questionId\":\"q1\""));
        assertTrue(form.get("userAnswers"), form.get("userAnswers").contains("[\"soy\"]"));
        // The result screen shows the accuracy from the END response as the number and the review
        // as the description.
        awaitText(result, R.id.tv_num, "100");
        assertEquals("Perfect", text(result, R.id.tv_desc));
    }

    @Test
    public void redoesAWrongAnswerFromTheList() throws Exception {
        // One page, with lastPage true, holding a single wrong answer e1 that wraps the choice
        // question q1.
        api.setResponse(ERRORS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":["
                + "{\"id\":\"e1\",\"courseId\":\"c1\",\"questionId\":\"q1\",\"question\":" + CHOICE + "}]}}");
        // A right value of 0 marks the redo as wrong, which drives the marks checked below.
        api.setResponse(REDO, "{\"code\":200,\"result\":{\"right\":0}}");
        CourseTestErrorListActivity.start(launcher(), "c1", "sch1");
        CourseTestErrorListActivity list = startedActivity(CourseTestErrorListActivity.class);
        awaitRequest(ERRORS);
        // The list is asked for the schedule id passed to start, under the key scheduleId.
        assertEquals("sch1", api.requests(ERRORS).get(0).form().get("scheduleId"));
        assertEquals("Hola means?", text(row(list, R.id.recycler_view, 0), R.id.tv_content));

        // Tapping the row opens the redo screen for that wrong answer.
        row(list, R.id.recycler_view, 0).performClick();
        CourseTestErrorDetailActivity redo = startedActivity(CourseTestErrorDetailActivity.class);
        assertEquals("Hola means?", text(redo, R.id.tv_title));
        // Picks option B, the wrong one, at position 1.
        row(redo, R.id.recycler_view, 1).performClick();
        click(redo, R.id.tv_button);

        awaitRequest(REDO);
        Map<String, String> form = api.requests(REDO).get(0).form();
        // The redo is posted under the wrong-answer entry id e1, not under the question id q1.
        assertEquals("e1", form.get("id"));
        assertTrue(form.get("userAnswers"), form.get("userAnswers").contains("[\"B\"]"));
        // the chosen option is marked wrong, the right one right
        assertEquals(View.VISIBLE, row(redo, R.id.recycler_view, 1).findViewById(R.id.img_error).getVisibility());
        assertEquals(View.VISIBLE, row(redo, R.id.recycler_view, 0).findViewById(R.id.img_correct).getVisibility());
        // the last wrong answer: continue ends the redo
        click(redo, R.id.tv_button_continue);
        assertTrue(redo.isFinishing());
    }

    @Test
    public void showsTheVerdictOfAWrongAnswerAndClosesIt() throws Exception {
        // A paper with only one question, and no sectionId in the bundle.
        api.setResponse(PAPER, "{\"code\":200,\"result\":[" + CHOICE + "]}");
        Bundle bundle = paper(null);
        CourseTestDetailActivity.start(launcher(), bundle);
        CourseTestDetailActivity test = startedActivity(CourseTestDetailActivity.class);
        awaitText(test, R.id.tv_title, "Hola means?");

        // Option B at position 1 is the wrong answer, so the verdict dialog plays the error
        // animation.
        row(test, R.id.recycler_view, 1).performClick();
        click(test, R.id.tv_button);
        final CourseAnserResultDia verdict = (CourseAnserResultDia) ShadowDialog.getLatestDialog();
        assertTrue(verdict.isShowing());
        ImageView anim = verdict.findViewById(R.id.img_anim);
        // getCreatedFromResId tells which drawable resource the image was loaded from.
        assertEquals(R.drawable.course_error_anim, shadowOf(anim.getDrawable()).getCreatedFromResId());
        // it closes itself once its frames have played
        await(() -> !verdict.isShowing());
    }

    @Test
    public void skippingASubmittedQuestionSendsItsAnswerOnce() throws Exception {
        api.setResponse(PAPER, "{\"code\":200,\"result\":[" + CHOICE + "," + FILL + "]}");
        api.setResponse(END, "{\"code\":200,\"result\":{\"accuracy\":\"50\",\"review\":\"Good\"}}");
        // Counts the END requests already recorded, so only this test's own submission is
        // inspected below.
        final int sentBefore = api.requests(END).size();
        Bundle bundle = paper("s1");
        CourseTestDetailActivity.start(launcher(), bundle);
        CourseTestDetailActivity test = startedActivity(CourseTestDetailActivity.class);
        awaitText(test, R.id.tv_title, "Hola means?");

        row(test, R.id.recycler_view, 0).performClick();
        click(test, R.id.tv_button);
        // skip instead of continue; the first skip explains itself first
        shadowOf(test).clickMenuItem(R.id.action_text);
        // Confirms the explanation dialog shown on the first skip; its OK button id comes from the
        // corelib resources.
        ShadowDialog.getLatestDialog().findViewById(com.calvolio.andr.corelib.R.id.tv_ok).performClick();
        idle();
        assertEquals("Yo ___ Ana", text(test, R.id.tv_title));
        // Skipping the last question also ends the test and opens the result screen.
        shadowOf(test).clickMenuItem(R.id.action_text);

        startedActivity(CourseTestResultActivity.class);
        await(() -> api.requests(END).size() > sentBefore);
        String sent = api.requests(END).get(sentBefore).form().get("userAnswers");
        // Counts the occurrences of q1 by splitting with limit -1, which keeps trailing empty
        // pieces. One occurrence gives two pieces, so 2 - 1 = 1: the answer submitted before the
        // skip must appear exactly once.
        assertEquals(sent, 1, sent.split("\"questionId\":\"q1\"", -1).length - 1);
        assertTrue(sent, sent.contains("\"questionId\":\"q2\""));
    }

    @Test
    public void aRecreatedResultScreenDoesNotSubmitTheTestAgain() throws Exception {
        api.setResponse(END, "{\"code\":200,\"result\":{\"accuracy\":\"80\",\"review\":\"Great\"}}");
        final int sentBefore = api.requests(END).size();
        Bundle bundle = paper("s1");
        // Builds the result screen directly with the extras it reads: the paper bundle plus an
        // answer JSON array, wrapped under the key bundle.
        bundle.putString("answer", "[{\"questionId\":\"q1\",\"answer\":[\"A\"]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseTestResultActivity.class);
        intent.putExtra("bundle", bundle);
        // setup() takes the screen through create to resume, which sends the one END request
        // counted below.
        ActivityController<CourseTestResultActivity> screen = Robolectric.buildActivity(CourseTestResultActivity.class, intent).setup();
        awaitText(screen.get(), R.id.tv_num, "80");

        // e.g. the device is rotated
        screen.recreate();
        // Sleeps a real second so that any request from the recreated screen would reach the
        // server before the count is checked. Only the first request may be recorded, while the
        // shown score and review must survive the recreate.
        Thread.sleep(1000);
        idle();
        assertEquals(sentBefore + 1, api.requests(END).size());
        assertEquals("80", text(screen.get(), R.id.tv_num));
        assertEquals("Great", text(screen.get(), R.id.tv_desc));
    }

    /** The extras the course screens open a test paper with (course c1, paper p1). */
    private static Bundle paper(String sectionId) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", "c1");
        bundle.putString("paperId", "p1");
        // A null section leaves sectionId out of the bundle; the verdict test opens its paper that
        // way.
        if (sectionId != null) {
            bundle.putString("sectionId", sectionId);
        }
        return bundle;
    }
}

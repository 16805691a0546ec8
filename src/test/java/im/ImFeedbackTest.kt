/*
 * Exercises the feedback chat opened at /message/feedback. The first row holds a nested list of
 * questions matching the backend's question set. Tapping a question adds the backend's answer as a
 * row, and sending free text records it in the backend's feedback list. Outer row counts of 1, 2
 * and 3 mark each step.
 */
package im

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.ChatIdRes
import backend.im
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyamessage.ui.FuYaFeedBackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHost
import testsupport.BackendRule

/** The customer-service feedback chat with 10000. */
@RunWith(RobolectricTestRunner::class)
class ImFeedbackTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun questionsAnswersAndFreeText() {
        val me = Im.start(backend)
        Im.awaitConnected()
        ARouter.getInstance().build("/message/feedback").navigation()
        val screen = AppHost.run(10_000, until = { it is FuYaFeedBackActivity })
        val list = screen.findViewById<RecyclerView>(ChatIdRes.recycler_view)
        AppHost.run(10_000, until = { list.childCount == 1 })
        val questions = list.getChildAt(0).findViewById<RecyclerView>(R.id.im_rv_questions)
        // The nested list can fill after the outer row appears, so the wait compares its count
        // with the backend's questions.
        AppHost.run(10_000, until = { questions.childCount == backend.im.questions.size })
        // The question text carries its number as a prefix, here 2 for the second child.
        assertEquals("2.What does VIP give me?", questions.getChildAt(1).findViewById<TextView>(R.id.im_tv_question).text.toString())

        questions.getChildAt(1).findViewById<TextView>(R.id.im_tv_question).performClick()
        AppHost.run(10_000, until = { list.childCount == 2 })
        // Answers are keyed by question number; key 2 must hold exactly one answer, and its
        // content is shown in the new row.
        assertEquals(backend.im.answers[2]!!.single().content, list.getChildAt(1).findViewById<TextView>(R.id.im_tv_content).text.toString())

        screen.findViewById<EditText>(R.id.im_input_text).setText("My call dropped")
        screen.findViewById<TextView>(R.id.im_feedback_send).performClick()
        AppHost.run(10_000, until = { backend.im.feedback.isNotEmpty() && list.childCount == 3 })
        // The backend records the pair of sender uid and text.
        assertEquals(me.uid to "My call dropped", backend.im.feedback.single())
    }
}

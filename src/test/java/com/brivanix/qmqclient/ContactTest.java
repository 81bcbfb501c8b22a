/*
 * Tests the contact-us area: a ContactActivity whose four rows each start another screen, the
 * feedback conversation those rows lead to, and the customer-service dial button. Each test builds
 * an activity with Robolectric and clicks views by id. It then reads the intents recorded on the
 * activity's shadow and builds the next activity from those intents to continue the flow.
 * Backend.start runs before every test.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.activity.ContactActivity;
import com.brivanix.qmqclient.activity.CooperationActivity;
import com.brivanix.qmqclient.activity.CustomActivity;
import com.brivanix.qmqclient.activity.FeedBackActivity;
import com.brivanix.qmqclient.activity.MerchantsActivity;
import com.umeng.fb.FeedbackAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Contact us: hands the feedback stand-in the user's phone; its rows open their screens. */
	@Test
	public void contactKeepsThePhoneAndOpensItsRows() {
		// The login comes before the activity is built, because the check below reads the phone
		// back from a FeedbackAgent right after setup.
		Backend.login("13800000002");
		Activity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
		FeedbackAgent agent = new FeedbackAgent(RuntimeEnvironment.getApplication());
		assertEquals("13800000002", agent.getUserInfo().getContact().get("phone"));

		contact.findViewById(R.id.contact_RL1).performClick();
		// getNextStartedActivity pops recorded intents in order, so each click's intent is read
		// before the next click.
		Intent feedback = shadowOf(contact).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
		// The feedback screen must receive the id of the agent's default conversation under the
		// extra "conversation_id".
		assertEquals(agent.getDefaultConversation().getId(), feedback.getStringExtra("conversation_id"));
		contact.findViewById(R.id.contact_RL2).performClick();
		assertEquals(CustomActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
		contact.findViewById(R.id.contact_RL3).performClick();
		// Both intents are captured first and only then turned into activities, so each
		// back-button check runs on a screen built from the intent its row really sent.
		Intent cooperation = shadowOf(contact).getNextStartedActivity();
		contact.findViewById(R.id.contact_RL4).performClick();
		Intent merchants = shadowOf(contact).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(CooperationActivity.class, cooperation).setup().get();
		screen.findViewById(R.id.cooperation_top_goback_TV).performClick();
		// isFinishing shows that the back view called finish, without the screen having to be
		// destroyed.
		assertTrue(screen.isFinishing());
		screen = Robolectric.buildActivity(MerchantsActivity.class, merchants).setup().get();
		screen.findViewById(R.id.merchants_top_goback_TV).performClick();
		assertTrue(screen.isFinishing());
	}

	/** Feedback: what the user writes shows in the conversation, and is still there on the next visit. */
	@Test
	public void feedbackShowsAndStays() {
		Activity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
		contact.findViewById(R.id.contact_RL1).performClick();
		Intent intent = shadowOf(contact).getNextStartedActivity();
		// Built from the row's own intent so the screen gets the conversation id.
		Activity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
		((EditText) feedback.findViewById(R.id.umeng_fb_send_content)).setText("订场页面打不开");
		feedback.findViewById(R.id.umeng_fb_send_btn).performClick();
		assertEquals("订场页面打不开", reply(feedback, 0));

		// A fresh activity is built from the same intent and recreated. The sent text must come
		// back, exactly once, in both the container and the reply list.
		Activity again = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().recreate().get(); // turned
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.feedback_contain)).getChildCount());
		assertEquals(1, ((ListView) again.findViewById(R.id.umeng_fb_reply_list)).getAdapter().getCount());
		assertEquals("订场页面打不开", reply(again, 0));
	}

	/** Customer service: the call button hands the number to the phone (ACTION_CALL). */
	@Test
	public void customCallsTheNumber() {
		Activity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
		custom.findViewById(R.id.custom_dail_TV).performClick();
		Intent call = shadowOf(custom).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial button must use ACTION_CALL with a tel: URI, not just open a dialer.
		assertEquals("tel:01234567890", call.getDataString());
	}

	/**
	 * Asks the adapter for the row view with no convertView instead of reading the ListView's
	 * children, so it works even when no rows have been laid out. It returns that row's reply
	 * text.
	 */
	private static String reply(Activity feedback, int position) {
		ListView list = (ListView) feedback.findViewById(R.id.umeng_fb_reply_list);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.umeng_fb_reply_content))
				.getText().toString();
	}
}

package com.priberix.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;

import com.wm.priberix.PriberixApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * IM chat: a finger on a question of the robot's card puts it in the chat (not marked failed), and the seed's answer to
 * it comes as the vendor's message.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class IMChatRobotAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void robotQuestionIsAnsweredByTheVendor() throws Exception {
        Activity top = AppRun.start();
        JsonObject question = IMChatAppTest.openChat(top);
        String asked = question.get("questionInfo").getAsString();
        String answer = question.get("answer").getAsString();
        AppRun.click(top, asked);
        AppRun.reach(top, "mRecyclerView", answer); // the list swiped up to its newest row
        RecyclerView list = IMChatAppTest.find(AppRun.topPage(), RecyclerView.class);
        View answerRow = list.getChildAt(list.getChildCount() - 1);
        View questionRow = list.getChildAt(list.getChildCount() - 2);
        assertEquals(answer, ((TextView) answerRow.findViewById(R.id.content)).getText().toString());
        assertNull(answerRow.findViewById(R.id.send_user_icon)); // the vendor's row, not the user's
        assertEquals(asked, ((TextView) questionRow.findViewById(R.id.content)).getText().toString());
        assertFalse(questionRow.findViewById(R.id.send_failed).isShown());
    }
}

// Stand-in for RongCloud's ConversationSettingViewModel: clears a conversation's messages.
package io.rong.imkit.conversation;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConversationSettingViewModel extends AndroidViewModel {
    private final Conversation.ConversationType type;
    private final String targetId;

    public ConversationSettingViewModel(Application application, Conversation.ConversationType type, String targetId) {
        super(application);
        this.type = type;
        this.targetId = targetId;
    }

    /** Clears all this conversation's messages (all are local here, whatever the time and remote flag). */
    public void clearMessages(long recordTime, boolean cleanRemote) {
        // RongCloud's version clears only history sent before recordTime and also deletes it on
        // the server when cleanRemote is true.
        RongIM.getInstance().clearMessages(type, targetId);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final Conversation.ConversationType type;
        private final String targetId;

        public Factory(Application application, Conversation.ConversationType type, String targetId) {
            this.application = application;
            this.type = type;
            this.targetId = targetId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return modelClass.cast(new ConversationSettingViewModel(application, type, targetId));
        }
    }
}

/*
 * Comment form with a one-to-five star rating and a submit button. onClick updates the star
 * images, the rating label and ranking. Submit copies the typed text into content and starts an
 * AddCommentTask, which reads serverId, content, ranking, game, listener and commentInput from
 * this fragment. setServerId, setCommentListener and setShowKeyboard should be called before the
 * view is created, because the task and bindListeners read what they set.
 */
package com.jaltavel.jyjpsy.ui.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.ui.browse.BaseGameFragment;

public class CommentFragment extends BaseGameFragment implements View.OnClickListener {
    @ViewInject(R.id.ivStar1)
    private ImageView star1;
    @ViewInject(R.id.ivStar2)
    private ImageView star2;
    @ViewInject(R.id.ivStar3)
    private ImageView star3;
    @ViewInject(R.id.ivStar4)
    private ImageView star4;
    @ViewInject(R.id.ivStar5)
    private ImageView star5;
    @ViewInject(R.id.tvRanking)
    private TextView rankingText;
    @ViewInject(R.id.etComment)
    EditText commentInput;
    @ViewInject(R.id.btnSubmit)
    private Button submitButton;
    /**
     * Sent as the ranking parameter; onClick keeps it in step with the number of filled stars.
     */
    int ranking ;
    int serverId;
    String content;
    /**
     * Local record for serverId, set in setServerId; AddCommentTask skips the count update when it
     * is null.
     */
    Game game;
    /**
     * Optional; both this fragment's task and AddCommentTask check it for null.
     */
    CommentListener listener;
    /**
     * Read only once, in bindListeners, so changing it after the view exists has no effect.
     */
    private boolean showKeyboard = false;

    public CommentFragment() {
        ranking = 5;
        content = null;
    }

    private void bindListeners() {
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The keyboard is raised with a delay so the input field can first be attached and laid
        // out.
        if (showKeyboard) {
            AppUtils.showKeyboardDelayed(commentInput);
        }
    }

    private void submitComment() {
        // Stored on the fragment because AddCommentTask's constructor reads content from here.
        content= commentInput.getText().toString();
        // Empty text only shows a warning and sends no request.
        if (AppUtils.isEmpty(content)) {
            AppUtils.toastResource(R.string.warning_comment_is_null);
        } else {
            // A new task is created for each submit, since an AsyncTask can run only once.
            new AddCommentTask(this).execute(new Void[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_comment, container, false);
        // Injection must come before bindListeners, because the star and button fields are null
        // until then.
        ViewUtils.inject(this, view);
        bindListeners();
        return view;
    }

    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
        // The game is looked up again on every call, so game always matches the current serverId.
        game = AppInfoParser.findAppByServerId(this.serverId);
    }


    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    @Override
    public void onClick(View v) {
        // Each star case fills every star up to the one tapped and empties the rest; for example,
        // tapping star 3 fills stars 1 to 3, empties 4 and 5, shows the level-3 label and sets
        // ranking to 3.
        switch (v.getId()) {
            case R.id.btnSubmit:
                submitComment();
                break;

            case R.id.ivStar1:
                star1.setImageResource(R.drawable.ranking_star);
                star2.setImageResource(R.drawable.ranking_no_star);
                star3.setImageResource(R.drawable.ranking_no_star);
                star4.setImageResource(R.drawable.ranking_no_star);
                star5.setImageResource(R.drawable.ranking_no_star);
                rankingText.setText(R.string.ranking_1_);
                ranking = 1;
                break;
            case R.id.ivStar2:
                star1.setImageResource(R.drawable.ranking_star);
                star2.setImageResource(R.drawable.ranking_star);
                star3.setImageResource(R.drawable.ranking_no_star);
                star4.setImageResource(R.drawable.ranking_no_star);
                star5.setImageResource(R.drawable.ranking_no_star);
                rankingText.setText(R.string.ranking_2_);
                ranking = 2;
                break;
            case R.id.ivStar3:
                star1.setImageResource(R.drawable.ranking_star);
                star2.setImageResource(R.drawable.ranking_star);
                star3.setImageResource(R.drawable.ranking_star);
                star4.setImageResource(R.drawable.ranking_no_star);
                star5.setImageResource(R.drawable.ranking_no_star);
                rankingText.setText(R.string.ranking_3_);
                ranking = 3;
                break;
            case R.id.ivStar4:
                star1.setImageResource(R.drawable.ranking_star);
                star2.setImageResource(R.drawable.ranking_star);
                star3.setImageResource(R.drawable.ranking_star);
                star4.setImageResource(R.drawable.ranking_star);
                star5.setImageResource(R.drawable.ranking_no_star);
                rankingText.setText(R.string.ranking_4_);
                ranking = 4;
                break;

            case R.id.ivStar5:
                star1.setImageResource(R.drawable.ranking_star);
                star2.setImageResource(R.drawable.ranking_star);
                star3.setImageResource(R.drawable.ranking_star);
                star4.setImageResource(R.drawable.ranking_star);
                star5.setImageResource(R.drawable.ranking_star);
                rankingText.setText(R.string.ranking_5_);
                ranking = 5;
                break;
        }
    }


}

/*
 * Lists news articles and shows the one the user picks, either inside this screen or in another
 * app, depending on its link type. Articles come from the saved bundle or from
 * CastroApplication.getArticles, whose callback passes them to updateArticleList; a failed fetch
 * shows a disconnect dialog and quits. A ViewFlipper holds three pages: the list (child 0), a
 * text-and-image article (child 1) and an HTML article in a WebView (child 2). When the intent's
 * mode is "ISSEARCH", the article whose id matches the "articleId" extra opens at once, and Back
 * then finishes the activity. YouTube iframes in HTML articles are replaced by a thumbnail link
 * before display.
 */
package com.cylevik.castro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cylevik.castro.adapters.CachedArticleListAdapter;
import com.cylevik.castro.models.Article;
import com.cylevik.castro.models.ArticleResponse;
import com.cylevik.castro.utils.SlideAnimation;
import com.cylevik.moblib.helpers.DialogHelper;
import com.cylevik.moblib.json.JsonTaskCallback;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WhatsNewActivity extends BaseCastroActivity {

	ListView catalogList;
	private ArrayList<Article> articleList;
	private WebView articleWebView;
	private TextView categoryLabel;
	private TextView articleText;
	private TextView publisher;
	private ImageView articleImage;
	ViewFlipper articleFlipper;
	/**
	 * Group 1 captures the iframe's src; parseYoutubeStuff reuses the whole pattern to replace the
	 * full iframe element.
	 */
	private final String urlExtractPattern = "<iframe[^>]+src=\"([^\"]+)[^>]+>.*</iframe>";
	/**
	 * Applied to the extracted iframe src; the first match is taken as the video id.
	 */
	private final String videoIdPattern = "#(?<=v=)[a-zA-Z0-9-]+(?=&)|(?<=v\\/)[^&\n]+(?=\\?)|(?<=embed/)[^&\\n]+|(?<=v=)[^&\\n]+|(?<=youtu.be/)[^&\\\u200c\u200bn]+#";
	/**
	 * -1 means no search article was requested; otherwise it holds the id from the intent, and
	 * onKeyDown uses it to decide whether Back closes the screen.
	 */
	private int articleIdToShow = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsnew_list);

		initControls();

		// A restored list is shown as is. If the bundle has none, the articles are fetched as on a
		// fresh start.
		if (savedInstanceState != null) {
			articleList = savedInstanceState
					.getParcelableArrayList("items");
			if (articleList != null) {
				initLists();
			}
		}
		if (articleList == null) {
			CastroApplication.getArticles(new JsonTaskCallback() {

				@Override
				public void jsonTaskCallback(Object lists) {
					if (lists instanceof ArticleResponse) {
						ArticleResponse resp = (ArticleResponse) lists;
						updateArticleList(resp.getArticles_list());

					} else {
						DialogHelper.showDisconnectedDialogAndQuit(WhatsNewActivity.this);
					}

				}

			});

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs only when the list is already present, as after a restore; when the list
		// arrives later, updateArticleList does the same lookup.
		if (articleList != null && articleList.size() > 0) {
			Intent intent = getIntent();
			if (intent != null
					&& intent.getExtras() != null
					&& "ISSEARCH".equals(intent.getStringExtra("mode"))) {
				articleIdToShow = intent.getIntExtra(
						"articleId", -1);
				// The first article with a matching id is shown; if none matches, the list stays
				// on screen.
				for (Article a : articleList) {
					if (a.getArticleID() == articleIdToShow) {
						showArticle(a);
						return;
					}
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(
				"items", articleList);
	}

	/**
	 * The clicked position indexes straight into articleList, so the adapter must keep the list's
	 * order.
	 */
	public void initLists() {
		catalogList.setAdapter(new CachedArticleListAdapter(this,
				R.layout.news_list_item, articleList));
		catalogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showArticle(articleList.get(position));
			}
		});

	}

	private void showArticle(Article a) {
		// Type 1 fills page 1, types 3 and 4 hand the link to any app that handles ACTION_VIEW,
		// and type 5 renders HTML on page 2; any other type does nothing.
		switch (a.getLinkTypeID()) {
		case 1:
			publisher.setText(a.getArticleSubtitle());
			articleText.setText(a.getArticleText());
			CastroApplication.getInstance().getImageLoader()
					.DisplayImage(a.getImageURL(), articleImage);
			articleFlipper.setDisplayedChild(1);
			break;
		case 3:
			Intent site = new Intent(Intent.ACTION_VIEW);
			site.setData(Uri.parse(a.getArticleLink()));
			startActivity(site);
			break;
		case 4:
			Intent youtube = new Intent(Intent.ACTION_VIEW);
			youtube.setData(Uri.parse(a.getArticleLink()));
			startActivity(youtube);
			break;

		case 5:
			String html = a.getArticleHtml();
			html = parseYoutubeStuff(html);
			articleWebView.loadDataWithBaseURL(null, html, "text/html",
					"utf-8", "about:blank");
			articleFlipper.setDisplayedChild(2);
			break;
		}
	}

	// Replaces an embedded YouTube iframe with a thumbnail link to the video
	private String parseYoutubeStuff(String html) {
		Pattern urlPat = Pattern.compile(urlExtractPattern);
		Pattern videoidPat = Pattern.compile(videoIdPattern);
		Matcher urlMatch = urlPat.matcher(html);
		// Only the first iframe's src is read, and HTML without a matching iframe or video id is
		// returned unchanged.
		if (urlMatch.find()) {
			String extractedUrl = urlMatch.group(1);
			Matcher vidMatch = videoidPat.matcher(extractedUrl);
			if (vidMatch.find()) {
				String videoId = vidMatch.group();
				// Drops a trailing query from the id, so "abc123?rel=0" becomes "abc123".
				if (videoId.indexOf('?') != -1) {
					videoId = videoId.substring(0, videoId.indexOf('?'));
				}

				// The video's thumbnail from YouTube's image host becomes the anchor's background,
				// with the bundled play button drawn on top; tapping the anchor follows the
				// original src.
				String thumbUrl = "http://img.youtube.com/vi/" + videoId
						+ "/1.jpg";
				String playUrl = "file:///android_asset/play_button.png";
				String newEmbed = "<a href=\"" + extractedUrl + "\" "
						+ "style=\"background:url(" + thumbUrl
						+ ");background-repeat:no-repeat;width:100%;"
						+ "background-position:center;"
						+ "display:block;text-align:center;\"><img src=\""
						+ playUrl + "\"/></a>";
				// Every iframe matching the pattern is replaced with this same anchor, not just
				// the one whose id was read.
				html = html
						.replaceAll(urlExtractPattern, newEmbed);
			}
		}
		return html;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press (repeat count 0) closes the screen in search mode, returns to the
		// list from either article page, and otherwise falls through to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (articleIdToShow != -1) {
				this.finish();
				return true;
			} else if (articleFlipper.getDisplayedChild() == 1 || articleFlipper.getDisplayedChild() == 2) {
				articleFlipper.setDisplayedChild(0);
				((CachedArticleListAdapter) catalogList.getAdapter()).notifyDataSetChanged();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initControls() {
		categoryLabel = (TextView) findViewById(R.id.categoryLabel);
		categoryLabel.setTypeface(app.tfReg);
		articleFlipper = (ViewFlipper) findViewById(R.id.articleFlipper);
		articleFlipper.setInAnimation(SlideAnimation.inFromRightAnimation());
		articleFlipper.setOutAnimation(SlideAnimation.outToLeftAnimation());
		catalogList = (ListView) findViewById(R.id.articleList);
		articleImage = (ImageView) findViewById(R.id.articleImage);
		articleText = (TextView) findViewById(R.id.articleText);
		articleText.setTypeface(app.tfReg);
		publisher = (TextView) findViewById(R.id.articlePublisher);
		publisher.setTypeface(app.tfReg);
		articleWebView = (WebView) findViewById(R.id.articleWebView);
		setWebView(articleWebView);
	}

	private void setWebView(WebView webView) {
		
		// The true argument also clears the WebView's disk cache, not just its memory cache.
		webView.clearCache(true);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The list, grid and AR items are removed from the shared menu for this screen.
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.main_menu, menu);
		menu.removeItem(R.id.menu_list_display);
		menu.removeItem(R.id.menu_grid_display);
		menu.removeItem(R.id.menu_ar);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The fetch callback calls this to replace the list, bind the adapter, and then open the
	 * search article if the intent asks for one.
	 */
	public void updateArticleList(ArrayList<Article> articles) {
		articleList = articles;
		initLists();
		Intent intent = getIntent();
		// getStringExtra gives null when the extra is absent, which the null check covers.
		String mode = intent.getStringExtra("mode");
		if (mode != null
				&& mode.equals("ISSEARCH")) {
			articleIdToShow = intent.getIntExtra(
					"articleId", -1);
			for (Article a : articleList) {
				if (a.getArticleID() == articleIdToShow) {
					showArticle(a);
					return;
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each known item starts a new activity, including a fresh instance of this one for the
		// What's New item; every id is reported as handled.
		switch (item.getItemId()) {
		case R.id.menu_favorittes:
			Intent favIntent = new Intent();
			favIntent.setClass(this, FavoritesListActivity.class);
			startActivity(favIntent);
			break;

		case R.id.menu_facebook:
			Intent face = new Intent();
			face.setClass(this, FacebookActivity.class);
			startActivity(face);
			break;

		case R.id.menu_stores:
			Intent stores = new Intent();
			stores.setClass(this, StoresActivity.class);
			startActivity(stores);
			break;

		case R.id.menu_home:
			Intent homeIntent = new Intent();
			homeIntent.setClass(this, CastroActivity.class);
			startActivity(homeIntent);
			break;
		case R.id.menu_whats_new:
			Intent intent = new Intent();
			intent.setClass(this, WhatsNewActivity.class);
			startActivity(intent);
			break;
		}
		return true;
	}

}

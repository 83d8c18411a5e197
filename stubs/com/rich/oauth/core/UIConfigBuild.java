/*
 * Stand-in for the one-tap sign-in SDK's auth page configuration (com.rich.oauth.core.UIConfigBuild),
 * written from its callers only. It is not the SDK: the Builder holds what the caller sets for the auth
 * page (the caller's content view, the number line, the login button, the agreement line, the window),
 * and the built config carries the listeners RichAuth.login reports the page and its login click to.
 * Nothing is drawn from these settings: RichAuth's auth page is not a real screen.
 */
package com.rich.oauth.core;

import android.view.View;

import com.rich.oauth.callback.AuthLoginClickListener;
import com.rich.oauth.callback.AuthPageInListener;

public class UIConfigBuild {

    public AuthPageInListener mAuthPageInListener;
    public AuthLoginClickListener mAuthLoginClickListener;

    private UIConfigBuild() {
    }

    public static class Builder {
        public View authContentView;

        public int numberColor;
        public int numberSize;
        public boolean numberBold;
        public int numberOffsetX;
        public int numberOffsetY;

        public int loginBtnBg;
        public String loginBtnText;
        public int loginBtnTextSize;
        public boolean loginBtnTextBold;
        public int loginBtnWidth;
        public int loginBtnHight;
        public int logBtnOffsetY;
        public int loginBtnTextColor;

        public boolean protocolSelected;
        public int unCheckWay;
        public String protocolName;
        public String protocolUrl;
        public String secondProtocolName;
        public String secondProtocolUrl;
        public String privacyContentText;
        public boolean privacyBookSymbol;
        public int privacyOffsetY_B;
        public int privacyTextSize;
        public int privacyNameColor;
        public int privacyTextColor;
        public boolean gravityCenter;
        public int checkBoxLocation;
        public int checkBoxImageWidth;
        public int checkBoxImageheight;

        public int privacyNavBgColor;
        public int privacyNavTextColor;
        public int privacyNavTextSize;
        public int privacyNavLayoutResId;
        public int privacyTheme;

        public String authPageActIn;
        public String authPageActInOther;
        public String authPageActOut;
        public String authPageActOutOther;
        public boolean authPageWindowMode;
        public int authPageWindowWidth;
        public int authPageWindowHeight;
        public int authPageWindowBottom;
        public boolean backButton = true;

        public void setNumberSize(int size, boolean bold) {
            numberSize = size;
            numberBold = bold;
        }

        public void setProtocolSelected(boolean selected) {
            protocolSelected = selected;
        }

        public void setProtocol(String name, String url) {
            protocolName = name;
            protocolUrl = url;
        }

        public void setSecondProtocol(String name, String url) {
            secondProtocolName = name;
            secondProtocolUrl = url;
        }

        public void setPrivacyBookSymbol(boolean bookSymbol) {
            privacyBookSymbol = bookSymbol;
        }

        /** The colour of the agreement names, then of the rest of the agreement line. */
        public void setPrivacyColor(int nameColor, int textColor) {
            privacyNameColor = nameColor;
            privacyTextColor = textColor;
        }

        public void setIsGravityCenter(boolean center) {
            gravityCenter = center;
        }

        public void setPrivacyNavReturnBackClauseLayoutResID(int layoutResId) {
            privacyNavLayoutResId = layoutResId;
        }

        public void setPrivacyTheme(int theme) {
            privacyTheme = theme;
        }

        /** The animations by name: the entering page's, then the leaving one's. */
        public void setAuthPageActIn(String enter, String exit) {
            authPageActIn = enter;
            authPageActInOther = exit;
        }

        public void setAuthPageActOut(String enter, String exit) {
            authPageActOut = enter;
            authPageActOutOther = exit;
        }

        /** True: a window of the size below; false: the whole screen. */
        public Builder setAuthPageWindowMode(boolean windowMode) {
            authPageWindowMode = windowMode;
            return this;
        }

        public Builder setAuthPageWindowWith(int width) {
            authPageWindowWidth = width;
            return this;
        }

        public Builder setAuthPageWindowHight(int height) {
            authPageWindowHeight = height;
            return this;
        }

        public Builder setAuthPageWindowBottom(int bottom) {
            authPageWindowBottom = bottom;
            return this;
        }

        public UIConfigBuild build() {
            return new UIConfigBuild();
        }
    }
}

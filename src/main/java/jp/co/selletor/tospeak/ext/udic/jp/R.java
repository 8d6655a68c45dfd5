package jp.co.selletor.tospeak.ext.udic.jp;

public final class R {

	private R() {

		super();
	}

}

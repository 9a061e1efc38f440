package com.welvotor.dictionarylibrary;

/**
 * Replacement for the maker's dictionary library (not served): receives a tapped word.
 */
public interface TranslateWordListenner {
	void translateWord(String word);
}

package com.brinotro.bloknot.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

import com.brinotro.bloknot.utils.Bloknote;

/**
 * загрузчик, сохраняющий Presenter между пересозданиями экрана
 */
public class PresenterLoader<T extends Presenter> extends Loader<T> {
    //------------------------------------------------------------------------------
    public T presenter; //экземпляр Presenter
    public final PresenterFactory<T> presenterFactory; //фабрика для создания Presenter
    public String presenterKey; //ключ, передаваемый фабрике
    //------------------------------------------------------------------------------

    public PresenterLoader(@NonNull Context context, String presenterKey) {
        super(context);
        this.presenterKey = presenterKey;
        this.presenterFactory = (PresenterFactory<T>) new PresenterFactoryImplementation(); //присоединение внешней зависимости
        Bloknote.simpleLog("init loader constructor");
    }

    @Override
    public void onForceLoad() {
        Bloknote.simpleLog("onForceLoad");
        presenter = presenterFactory.create(presenterKey); //создание презентера
        deliverResult(presenter);//возвращаем экземпляр созданного Presenter
    }

    @Override
    public void onReset() {
        Bloknote.simpleLog("onReset, destroyed");
        presenter.onDestroyed();//вызываем метод onDestroyed
        presenter = null; //обнуляем ссылку
    }

    @Override
    public void onStartLoading() {
        Bloknote.simpleLog("onStartLoading loader");
        if (presenter != null) { //если нечего загружать, то просто возвращаем уже существующего представителя
            Bloknote.simpleLog("return presenter");
            deliverResult(presenter);
        } else {
            forceLoad(); //inv onForceLoad()
        }
    }


}

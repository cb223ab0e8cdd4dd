/*
 * Builds ViewModel instances by reflection. Subclasses of AndroidViewModel are built through a
 * public constructor that takes an Application. Other classes go to ViewModelCreator. The
 * Application comes from the constructor when one was given, or otherwise from the CreationExtras
 * map under APPLICATION_KEY.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class AndroidViewModelFactory extends ViewModelFactoryBase {
    public static final ExtrasKey APPLICATION_KEY;
    public static AndroidViewModelFactory instance;
    public final Application application;

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        if (this.application != null) {
            return this.create(modelClass);
        } else {
            ExtrasKey key = APPLICATION_KEY;
            // A plain map lookup, so an absent key yields null, and the code treats that as "no
            // application".
            Application application = (Application)extras.map.get(key);
            if (application != null) {
                return createViewModel(modelClass, application);
            } else if (!AndroidViewModel.class.isAssignableFrom(modelClass)) {
                return ViewModelCreator.createInstance(modelClass);
            } else {
                AppLogger.failRequirement("CreationExtras must have an application by `APPLICATION_KEY`");
                return null;
            }
        }
    }

    static {
        APPLICATION_KEY = new ExtrasKey(25);
    }

    public AndroidViewModelFactory(Application application) {
        super(3);
        this.application = application;
    }

    /**
     * Works with any Application, including one taken from the extras. The AndroidViewModel check
     * decides whether the application is passed to a constructor at all.
     */
    public final ViewModel createViewModel(Class modelClass, Application application) {
        ViewModel viewModel;
        if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
            try {
                // getConstructor finds only public constructors, so the class needs a public
                // constructor taking exactly one Application.
                viewModel = (ViewModel)modelClass.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException e) {
                // Each reflective failure is reported through failCreation with the class, and the
                // method then returns null.
                ErrorLogger2.failCreation("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (IllegalAccessException e) {
                ErrorLogger2.failCreation("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (InstantiationException e) {
                ErrorLogger2.failCreation("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (InvocationTargetException e) {
                ErrorLogger2.failCreation("Cannot create an instance of ", modelClass, e);
                return null;
            }
        } else {
            viewModel = ViewModelCreator.createInstance(modelClass);
        }

        return viewModel;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // This overload has no extras to fall back on, so it needs the Application from the
        // constructor.
        if (this.application != null) {
            Application app = this.application;
            return this.createViewModel(modelClass, app);
        } else {
            AppLogger.fail("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
            return null;
        }
    }

}
